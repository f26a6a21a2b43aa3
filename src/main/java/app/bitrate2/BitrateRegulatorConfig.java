/*
 * Immutable value that pairs a video bitrate range with an audio bitrate range. Equality, hashing
 * and the readable string are all built from both ranges.
 */
package app.bitrate2;

import android.util.Range;

import kotlin.jvm.internal.Intrinsics;

public final class BitrateRegulatorConfig {
    public final Range<Integer> audioBitrateRange;
    public final Range<Integer> videoBitrateRange;

    /**
     * The constructor takes video first, then audio, which is the reverse of the field order. Both
     * parameters are Range<Integer>, so a swapped call still compiles.
     */
    public BitrateRegulatorConfig(Range<Integer> range, Range<Integer> range2) {
        this.videoBitrateRange = range;
        this.audioBitrateRange = range2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BitrateRegulatorConfig)) {
            return false;
        }
        BitrateRegulatorConfig bitrateRegulatorConfig = (BitrateRegulatorConfig) o;
        // Intrinsics.areEqual accepts null on either side, so two configs whose matching ranges
        // are both null compare equal.
        return Intrinsics.areEqual(this.videoBitrateRange, bitrateRegulatorConfig.videoBitrateRange) && Intrinsics.areEqual(this.audioBitrateRange, bitrateRegulatorConfig.audioBitrateRange);
    }

    @Override
    public final int hashCode() {
        // Hashes as audio + 31 * video. Both ranges are dereferenced here, so a null range throws
        // NullPointerException.
        return this.audioBitrateRange.hashCode() + (this.videoBitrateRange.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "BitrateRegulatorConfig(videoBitrateRange=" + this.videoBitrateRange + ", audioBitrateRange=" + this.audioBitrateRange + ")";
    }
}
