// Stand-in for ktor-client-core's HttpRequestRetry's modifyRequest block.
package app.httpplugins;

public interface RequestModifier {
}
