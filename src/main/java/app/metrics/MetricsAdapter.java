package app.metrics;

import app.endpoint.EpollContinuation;

/** Where the regulator reads the connection statistics: the output's current endpoint. */
public final class MetricsAdapter {
    public final EpollContinuation endpointSource;

    public MetricsAdapter(EpollContinuation endpointSource) {
        this.endpointSource = endpointSource;
    }
}
