// Stand-in for ktor-client-core's plugin-builder hooks: onRequest, onResponse, request/response errors, the call
// and transformRequestBody.
package app.httpplugins;

import app.http2.PipelineHook;
import app.http2.RequestInterceptor;
import io.ktor.client.request.HttpRequestPipeline;
import io.ktor.client.request.HttpSendPipeline;
import io.ktor.client.statement.HttpReceivePipeline;

public final class PluginHooks {
    public static final RequestInterceptor request = new PipelineHook(0, HttpRequestPipeline.Phases.getState());
    public static final RequestInterceptor requestBody = new PipelineHook(0, HttpRequestPipeline.Phases.getTransform());
    public static final RequestInterceptor requestError = new PipelineHook(0, HttpRequestPipeline.Phases.getBefore());
    public static final RequestInterceptor call = new PipelineHook(2, HttpSendPipeline.Phases.getMonitoring());
    public static final RequestInterceptor response = new PipelineHook(3, HttpReceivePipeline.Phases.getState());
    public static final RequestInterceptor responseError = new PipelineHook(3, HttpReceivePipeline.Phases.getBefore());

    private PluginHooks() {
    }
}
