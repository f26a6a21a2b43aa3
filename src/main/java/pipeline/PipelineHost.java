package pipeline;

import app.endpoint.EpollContinuation;

/**
 * What the bitrate regulator reads from the running pipeline: the output's current endpoint,
 * whose connection statistics drive each adjustment.
 */
public abstract class PipelineHost {
    public final EpollContinuation endpointSource;

    protected PipelineHost(EpollContinuation endpointSource) {
        this.endpointSource = endpointSource;
    }
}
