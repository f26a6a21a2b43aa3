// Stand-in for ktor-client-core's hooks SetupRequest (setup, request), Send and the response-body transform.
package app.http2;

import io.ktor.client.request.HttpRequestPipeline;
import io.ktor.client.request.HttpSendPipeline;
import io.ktor.client.statement.HttpResponsePipeline;

public final class ClientHooks {
    public static final RequestInterceptor setup = new PipelineHook(0, HttpRequestPipeline.Phases.getBefore());
    public static final RequestInterceptor request = new PipelineHook(0, HttpRequestPipeline.Phases.getBefore());
    public static final RequestInterceptor send = new PipelineHook(2, HttpSendPipeline.Phases.getState());
    public static final RequestInterceptor responseBody = new PipelineHook(1, HttpResponsePipeline.Phases.getTransform());

    private ClientHooks() {
    }
}
