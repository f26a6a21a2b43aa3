package app.metrics;

import app.endpoint.EpollContinuation;
import pipeline.PipelineHost;

/** Where the regulator reads the connection statistics: the output's current endpoint. */
public final class MetricsAdapter extends PipelineHost {
    public MetricsAdapter(EpollContinuation endpointSource) {
        super(endpointSource);
    }
}
