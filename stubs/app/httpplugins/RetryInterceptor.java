// Stand-in: HttpRequestRetry's send interceptor (see PluginInterceptor).
package app.httpplugins;

import app.http2.ClientEntry;
import app.httpsupport.DelayFunction;
import kotlin.coroutines.Continuation;

public final class RetryInterceptor extends PluginInterceptor {
    public final RetryCondition shouldRetry;
    public final RetryCondition shouldRetryOnException;
    public final int maxRetries;
    public final DelayFunction delayMillis;
    public final RetryListener retryListener;
    public final ClientEntry plugin;
    public final RequestModifier modifyRequest;

    public RetryInterceptor(RetryCondition shouldRetry, RetryCondition shouldRetryOnException, int maxRetries, DelayFunction delayMillis,
                            RetryListener retryListener, ClientEntry plugin, RequestModifier modifyRequest, Continuation completion) {
        super(3, completion);
        this.shouldRetry = shouldRetry;
        this.shouldRetryOnException = shouldRetryOnException;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryListener = retryListener;
        this.plugin = plugin;
        this.modifyRequest = modifyRequest;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new RetryInterceptor(shouldRetry, shouldRetryOnException, maxRetries, delayMillis, retryListener, plugin, modifyRequest, completion);
    }
}
