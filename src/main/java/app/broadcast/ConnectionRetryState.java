package app.broadcast;

import app.bitrate2.BitrateRegulatorConfig;
import codec.config.CodecFunctionDispatcher;
import app.http.ActionBlock;
import http.BitrateSetter;
import pipeline.PipelineHost;

public final class ConnectionRetryState {
    public int calmSeconds;
    public final BitrateRegulatorConfig logger;
    public final ActionBlock timer;
    public final PipelineHost pipelineHost;
    public int lossStreak;
    public int congestionCeiling;

    /**
     * calmSeconds, lossStreak and congestionCeiling start at zero. Only the host, the regulator config and the timer
     * are fixed at construction.
     */
    public ConnectionRetryState(
            final PipelineHost pipelineHost,
            final BitrateRegulatorConfig bitrateRegulatorConfig,
            final BitrateSetter bitrateSetter,
            final CodecFunctionDispatcher codecFunctionDispatcher) {
        this.pipelineHost = pipelineHost;
        this.logger = bitrateRegulatorConfig;
        this.timer = new ActionBlock(7, bitrateSetter, this);
    }
}
