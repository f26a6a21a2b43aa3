// Stand-in for ktor-client-core's HttpRequestRetry's retry condition (shouldRetry / shouldRetryOnException).
package app.httpplugins;

public interface RetryCondition {
}
