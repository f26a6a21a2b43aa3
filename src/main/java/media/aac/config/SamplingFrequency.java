/*
 * Maps AAC sampling frequency indexes to constants in index order.
 */
package media.aac.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** samplingFrequencyIndex of an AudioSpecificConfig; EXPLICIT (15) means a 24-bit rate follows. Matched by ordinal. */
public enum SamplingFrequency {
    F_96000HZ(0),
    F_88200HZ(1),
    F_64000HZ(2),
    F_48000HZ(3),
    F_44100HZ(4),
    F_32000HZ(5),
    F_24000HZ(6),
    F_22050HZ(7),
    F_16000HZ(8),
    F_12000HZ(9),
    F_11025HZ(10),
    F_8000HZ(11),
    F_7350HZ(12),
    /**
     * Ordinal and index agree through F_7350HZ (12). EXPLICIT has ordinal 13 but index 15, because
     * 13 and 14 have no constant.
     */
    EXPLICIT(15);

    public static final EnumEntries<SamplingFrequency> entries = EnumEntriesKt.enumEntries(values());

    public final int index;

    SamplingFrequency(int index) {
        this.index = index;
    }
}
