package app.net;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * A TLS connection as a coroutine scope: its closer task runs in the connection's context.
 */
public final class TlsConnection implements CoroutineScope {
    private final CoroutineContext coroutineContext;

    public TlsConnection(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
