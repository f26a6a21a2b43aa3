/*
 * Re-exports two ktor phases as static fields, read once at class load: the response pipeline's
 * transform and the send pipeline's receive. Interceptors are registered against these fields.
 */
package app.httpresponse;

import io.ktor.client.request.HttpSendPipeline;
import io.ktor.client.statement.HttpResponsePipeline;
import io.ktor.util.pipeline.PipelinePhase;

/** ktor's response-side phases under the tree's name: the response transform and the send pipeline's receive. */
public final class ResponsePhases {
    public static final PipelinePhase transform = HttpResponsePipeline.Phases.getTransform();
    public static final PipelinePhase receive = HttpSendPipeline.Phases.getReceive();

    private ResponsePhases() {
    }
}
