/*
 * Thin subclass that hands the endpoint source to PipelineHost and adds nothing else.
 */
package app.metrics;

import app.endpoint.EndpointSource;
import pipeline.PipelineHost;

/** Where the regulator reads the connection statistics: the output's current endpoint. */
public final class MetricsAdapter extends PipelineHost {
    public MetricsAdapter(EndpointSource endpointSource) {
        super(endpointSource);
    }
}
