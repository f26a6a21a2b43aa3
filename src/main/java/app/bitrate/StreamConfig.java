/*
 * Holds stream settings, the regulator config and the tick interval in milliseconds. All are set
 * once by the constructor.
 */
package app.bitrate;

import app.broadcast.StreamSettings;

import app.bitrate2.BitrateRegulatorConfig;

public final class StreamConfig {
    public final BitrateRegulatorConfig monitor;
    public final StreamSettings settings;
    public final long intervalMs;

    public StreamConfig(StreamSettings streamSettings, BitrateRegulatorConfig bitrateRegulatorConfig, long intervalMs) {
        this.settings = streamSettings;
        this.monitor = bitrateRegulatorConfig;
        this.intervalMs = intervalMs;
    }
}
