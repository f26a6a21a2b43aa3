/*
 * Holds an adaptive bitrate controller's data in public fields. These are three mutable int
 * counters, the pipeline host, the regulator config (kept in the field logger), and an ActionBlock
 * built around the bitrate setter that is also given this controller.
 */
package app.broadcast;

import app.bitrate2.BitrateRegulatorConfig;
import codec.config.CodecFunctionDispatcher;
import app.http.ActionBlock;
import http.BitrateSetter;
import pipeline.PipelineHost;

public final class DynamicBitrateController {
    public int calmSeconds;
    public final BitrateRegulatorConfig logger;
    public final ActionBlock bitrateSetter;
    public final PipelineHost pipelineHost;
    public int lossStreak;
    public int congestionCeiling;

    /**
     * calmSeconds, lossStreak and congestionCeiling start at zero. Only the host, the regulator config and the bitrate setter
     * are fixed at construction.
     */
    public DynamicBitrateController(
            final PipelineHost pipelineHost,
            final BitrateRegulatorConfig bitrateRegulatorConfig,
            final BitrateSetter bitrateSetter,
            final CodecFunctionDispatcher codecFunctionDispatcher) {
        this.pipelineHost = pipelineHost;
        this.logger = bitrateRegulatorConfig;
        // this is handed over while the constructor is still running; pipelineHost and logger are
        // already assigned at that point.
        this.bitrateSetter = new ActionBlock(7, bitrateSetter, this);
    }
}
