// Stand-in for ktor-client-core's HttpRequestRetry configuration.
package app.httpplugins;

import app.httpsupport.DelayFunction;

public final class RetryConfig {
    public RetryCondition shouldRetry;
    public RetryCondition shouldRetryOnException;
    public DelayFunction delayMillis;
    public RequestModifier modifyRequest;
    public int maxRetries;
    public RetryListener retryListener;
}
