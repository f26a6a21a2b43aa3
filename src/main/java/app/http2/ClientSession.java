package app.http2;

import io.ktor.util.AttributeKey;

import java.io.Closeable;

import y3.a_2;
import y3.l_2;

import z3.i_2;

/**
 * Keeps the key, config and listener; listener is not null-checked. close() runs whatever onClose
 * currently holds, since the field is reassignable.
 */
public final class ClientSession implements Closeable {
    public final l_2 listener;
    public a_2 onClose;

    public final AttributeKey key;

    public final Object config;

    public ClientSession(AttributeKey requestKey, Object config, l_2 listener) {
        i_2.e(requestKey, "key");
        i_2.e(config, "config");
        this.key = requestKey;
        this.config = config;
        this.listener = listener;
        this.onClose = new EmptyBlock();
    }

    @Override
    public final void close() {
        this.onClose.d();
    }
}
