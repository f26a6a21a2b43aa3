/*
 * Maps AAC channel configurations to their numeric values; for every constant from 0 to 7, ordinal
 * equals value.
 */
package media.aac.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** channelConfiguration of an AudioSpecificConfig: 0 = given in the specific config, 1-7 = the standard layouts. */
public enum ChannelConfiguration {
    SPECIFIC(0),
    CH_1(1),
    CH_2(2),
    CH_3(3),
    CH_4(4),
    CH_5(5),
    CH_5_1(6),
    CH_7_1(7);

    public static final EnumEntries<ChannelConfiguration> entries = EnumEntriesKt.enumEntries(values());

    public final short value;

    ChannelConfiguration(int value) {
        // The value is narrowed to short; 0 to 7 fit without loss.
        this.value = (short) value;
    }
}
