// Stand-in for ktor-client-core's HttpRequestRetry delay function (delayMillis).
package app.httpsupport;

public interface DelayFunction {
}
