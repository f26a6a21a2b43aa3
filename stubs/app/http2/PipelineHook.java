// Stand-in for ktor-client-core's client hooks (ClientHook.install): installing one puts the handler on a phase of
// one of the client's pipelines (0 request, 1 response, 2 send, 3 receive).
package app.http2;

import io.ktor.client.HttpClient;
import io.ktor.util.pipeline.Pipeline;
import io.ktor.util.pipeline.PipelinePhase;
import kotlin.jvm.functions.Function3;
import q3.i_2;

public final class PipelineHook implements RequestInterceptor {
    public final int pipeline;
    public final PipelinePhase phase;

    public PipelineHook(int pipeline, PipelinePhase phase) {
        this.pipeline = pipeline;
        this.phase = phase;
    }

    @Override
    public void intercept(HttpClient httpClient, i_2 request) {
        Pipeline target = pipeline == 0 ? httpClient.getRequestPipeline()
                : pipeline == 1 ? httpClient.getResponsePipeline()
                : pipeline == 2 ? httpClient.getSendPipeline()
                : httpClient.getReceivePipeline();
        target.intercept(phase, (Function3) request);
    }
}
