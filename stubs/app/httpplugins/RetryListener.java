// Stand-in for ktor-client-core's HttpRequestRetry's retry listener.
package app.httpplugins;

public interface RetryListener {
}
