/*
 * Wires the video encoder, an optional audio encoder and a metrics source into a
 * DynamicBitrateController. It also builds an AdjustLoop that runs BitrateAdjustLambda every
 * intervalMs on the given dispatcher. getScheduler exposes that loop to the base class. The static
 * block computes a 500 ms duration but keeps nothing.
 */
package app.bitrate;

import app.http.UrlConnectContinuation;

import app.endpoint.EndpointSource;

import app.time.DurationsKt;

import app.broadcast.StreamSettings;

import app.broadcast.DynamicBitrateController;

import app.codec.EncoderHandle;

import app.loop.AdjustLoop;

import app.metrics.MetricsAdapter;

import codec.config.CodecFunctionDispatcher;

import app.time.DurationUnit;

import app.time.DurationLimits;

import app.time.DurationValues;

import kotlinx.coroutines.CoroutineDispatcher;

import app.bitrate2.BitrateRegulatorConfig;

import kotlin.jvm.internal.Intrinsics;

import app.base.BitrateRegulatorController;

public final class EncodingSession extends BitrateRegulatorController {
    public static final int INITIAL_VALUE;
    public final DynamicBitrateController controller;
    public final AdjustLoop adjustLoop;

    // Evaluates a 500 ms duration; the value is not stored.
    static {
        INITIAL_VALUE = 0;
        int base = DurationValues.BASE;
        DurationUnit unit = DurationUnit.MILLISECONDS;
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            DurationsKt.convertUnit(500, unit, DurationUnit.NANOSECONDS);
            int limit = DurationLimits.LIMIT;
        } else {
            DurationsKt.durationOf(500, unit);
        }
    }

    /**
     * Only videoEncoder, metricsProvider and coroutineDispatcher are null-checked. audioEncoder
     * may be null, and the lambda handles that.
     */
    public EncodingSession(EncoderHandle audioEncoder, EncoderHandle videoEncoder, EndpointSource metricsProvider, StreamSettings streamSettings, CoroutineDispatcher coroutineDispatcher, BitrateRegulatorConfig bitrateRegulatorConfig, long intervalMs) {
        super();
        Intrinsics.checkNotNullParameter(videoEncoder, "videoEncoder");
        Intrinsics.checkNotNullParameter(metricsProvider, "metricsProvider");
        Intrinsics.checkNotNullParameter(coroutineDispatcher, "coroutineDispatcher");
        MetricsAdapter metricsAdapter = new MetricsAdapter(metricsProvider);
        // The setter is built around the video encoder, so bitrate changes from the lambda reach
        // video only.
        UrlConnectContinuation bitrateSetter = new UrlConnectContinuation(20, videoEncoder);
        this.controller = new DynamicBitrateController(metricsAdapter, bitrateRegulatorConfig, bitrateSetter, new CodecFunctionDispatcher(14));
        // Video is passed as primary and audio as secondary. This matches how the lambda reads
        // current and audio bitrate.
        this.adjustLoop = new AdjustLoop(intervalMs, coroutineDispatcher, new BitrateAdjustLambda(this, videoEncoder, audioEncoder, null));
    }

    @Override
    public final AdjustLoop getScheduler() {
        return this.adjustLoop;
    }
}
