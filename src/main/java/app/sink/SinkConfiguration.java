package app.sink;

import java.util.ArrayList;

public final class SinkConfiguration {
    /**
     * Equality and hash depend only on this list. The constructor keeps the caller's list, so
     * later changes to it alter both.
     */
    public final ArrayList streamConfigs;


    public SinkConfiguration(ArrayList streamConfigs) {
        this.streamConfigs = streamConfigs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SinkConfiguration) {
                SinkConfiguration sinkConfiguration = (SinkConfiguration) obj;
                if (this.streamConfigs.equals(sinkConfiguration.streamConfigs)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.streamConfigs.hashCode();
    }

    @Override
    public final String toString() {
        return "SinkConfiguration(streamConfigs=" + this.streamConfigs + ")";
    }
}
