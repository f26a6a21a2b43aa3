// Stand-in for ktor-network-tls's TLS socket (internal) as ActionBlock kind 4 uses it: a coroutine scope whose
// closer task runs in the connection's context.
package app.net;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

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
