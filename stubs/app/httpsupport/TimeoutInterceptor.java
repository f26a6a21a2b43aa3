// Stand-in: HttpTimeout's per-request timeouts (see PluginInterceptor).
package app.httpsupport;

import kotlin.coroutines.Continuation;

public final class TimeoutInterceptor extends app.httpplugins.PluginInterceptor {
    public final Long requestTimeoutMillis;
    public final Long connectTimeoutMillis;
    public final Long socketTimeoutMillis;

    public TimeoutInterceptor(Long requestTimeoutMillis, Long connectTimeoutMillis, Long socketTimeoutMillis, Continuation completion) {
        super(3, completion);
        this.requestTimeoutMillis = requestTimeoutMillis;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.socketTimeoutMillis = socketTimeoutMillis;
    }

    @Override
    protected app.httpplugins.PluginInterceptor copy(Continuation completion) {
        return new TimeoutInterceptor(requestTimeoutMillis, connectTimeoutMillis, socketTimeoutMillis, completion);
    }
}
