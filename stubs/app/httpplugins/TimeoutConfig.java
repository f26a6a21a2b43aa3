// Stand-in for ktor-client-core's HttpTimeout configuration (null: no timeout).
package app.httpplugins;

public final class TimeoutConfig {
    public Long requestTimeoutMillis;
    public Long connectTimeoutMillis;
    public Long socketTimeoutMillis;
}
