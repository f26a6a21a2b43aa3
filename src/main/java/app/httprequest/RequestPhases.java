/*
 * Re-exports ktor's request transform phase as a static field, so interceptors can be registered
 * through RequestPhases.transform.
 */
package app.httprequest;

import io.ktor.client.request.HttpRequestPipeline;
import io.ktor.util.pipeline.PipelinePhase;

/** ktor's request pipeline phases under the tree's name. */
public final class RequestPhases {
    public static final PipelinePhase transform = HttpRequestPipeline.Phases.getTransform();

    private RequestPhases() {
    }
}
