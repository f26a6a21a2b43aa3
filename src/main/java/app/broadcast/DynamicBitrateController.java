package app.broadcast;

import app.bitrate2.BitrateRegulatorConfig;
import app.http.UrlConnectContinuation;
import app.metrics.MetricsAdapter;
import kotlin.jvm.functions.Function1;

/**
 * The SRT bitrate regulator's state between ticks: where the statistics come from, the allowed
 * ranges, where a new bitrate goes, and the calm/loss/congestion counters.
 */
public final class DynamicBitrateController {
    public final MetricsAdapter metrics;
    public final BitrateRegulatorConfig config;
    public final UrlConnectContinuation bitrateSink;
    public final Function1 audioBitrateSink;
    public int calmSeconds;
    public int lossStreak;
    public int congestionCeiling;

    public DynamicBitrateController(MetricsAdapter metrics, BitrateRegulatorConfig config, UrlConnectContinuation bitrateSink, Function1 audioBitrateSink) {
        this.metrics = metrics;
        this.config = config;
        this.bitrateSink = bitrateSink;
        this.audioBitrateSink = audioBitrateSink;
    }
}
