/*
 * Base class that fixes the endpoint source at construction; subclasses pass it up, and readers
 * take it from the final public field.
 */
package pipeline;

import app.endpoint.EndpointSource;

/**
 * What the bitrate regulator reads from the running pipeline: the output's current endpoint,
 * whose connection statistics drive each adjustment.
 */
public abstract class PipelineHost {
    public final EndpointSource endpointSource;

    protected PipelineHost(EndpointSource endpointSource) {
        this.endpointSource = endpointSource;
    }
}
