/*
 * Static helpers for AAC AudioSpecificConfig fields. They map sample rates between Hz and
 * SamplingFrequency, look up channel configurations and audio object types by their coded values,
 * and read object types and sample rates from a BitReader using the bitstream's escape codes.
 * isExtendedType flags object types by enum ordinal, and getTlsVersion maps a numeric code to a
 * TLSVersion entry. The lookups are linear scans over enum entries that throw
 * NoSuchElementException when nothing matches.
 */
package media.aac.config;

import io.ktor.network.tls.TLSVersion;

import java.util.Iterator;
import java.util.NoSuchElementException;

import bits.BitReader;

public final class AudioConfigUtil {

    public AudioConfigUtil(Object o) {}

    public AudioConfigUtil() {}

    /**
     * Accepts codes 768 to 771 only and indexes the TLSVersion entries by code minus 768, so 770
     * gives entry 2; the result depends on the entry order.
     */
    public static final TLSVersion getTlsVersion(int code) {
        if (768 > code || code >= 772) {
            throw new IllegalArgumentException("Invalid TLS version code " + code);
        }
        return TLSVersion.getEntries().get(code - 768);
    }

    /**
     * Only the thirteen exact rates below map to a named frequency. Any other value, such as
     * 50000, yields EXPLICIT, which AudioSpecificConfig counts as 28 bits.
     */
    public static final SamplingFrequency getSampleRateFromHz(final int sampleRateHz) {
        switch (sampleRateHz) {
            case 96000:
                return SamplingFrequency.F_96000HZ;
            case 88200:
                return SamplingFrequency.F_88200HZ;
            case 64000:
                return SamplingFrequency.F_64000HZ;
            case 48000:
                return SamplingFrequency.F_48000HZ;
            case 44100:
                return SamplingFrequency.F_44100HZ;
            case 32000:
                return SamplingFrequency.F_32000HZ;
            case 24000:
                return SamplingFrequency.F_24000HZ;
            case 22050:
                return SamplingFrequency.F_22050HZ;
            case 16000:
                return SamplingFrequency.F_16000HZ;
            case 12000:
                return SamplingFrequency.F_12000HZ;
            case 11025:
                return SamplingFrequency.F_11025HZ;
            case 8000:
                return SamplingFrequency.F_8000HZ;
            case 7350:
                return SamplingFrequency.F_7350HZ;
            default:
                return SamplingFrequency.EXPLICIT;
        }
    }

    /**
     * Matches on the value field; an unknown code throws NoSuchElementException rather than
     * returning null.
     */
    public static final ChannelConfiguration findByCode(final short shortValue) {
        kotlin.enums.EnumEntries values = ChannelConfiguration.entries;
        Iterator it = values.iterator();
        while (it.hasNext()) {
            final ChannelConfiguration configuration = (ChannelConfiguration) it.next();
            if (configuration.value == shortValue) {
                return configuration;
            }
        }

        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public static final AudioObjectType readAudioObjectType(final BitReader reader) {
        // A 5-bit value of 31 is an escape: six more bits follow and are offset by 32, so an
        // escaped 5 becomes object type 37. The result is matched on AudioObjectType.value, not on
        // its ordinal.
        int aot = (int)reader.readBits(5);
        if (aot == 31) {
            aot = (int)reader.readBits(6) + 32;
        }

        Iterator iterator = AudioObjectType.entries.iterator();
        AudioObjectType objectType;
        do {
            if (!iterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            objectType = (AudioObjectType) iterator.next();
        } while (objectType.value != aot);
        return objectType;
    }

    public static final int readSampleRate(final BitReader reader) {
        // Index 15 means the rate itself follows as a 24-bit field and is returned unchanged;
        // other indices are matched against SamplingFrequency.index.
        int sri = (int)reader.readBits(4);
        if (sri == 15) {
            return (int)reader.readBits(24);
        }

        Iterator iterator = SamplingFrequency.entries.iterator();
        SamplingFrequency frequency;
        do {
            if (!iterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            frequency = (SamplingFrequency) iterator.next();
        } while (frequency.index != sri);

        // Maps by ordinal, so this relies on SamplingFrequency declaring its entries in the order
        // used in getSampleRateFromHz, with EXPLICIT at ordinal 13. An index that resolves to
        // EXPLICIT throws.
        switch (frequency.ordinal()) {
            case 0:
                return 96000;
            case 1:
                return 88200;
            case 2:
                return 64000;
            case 3:
                return 48000;
            case 4:
                return 44100;
            case 5:
                return 32000;
            case 6:
                return 24000;
            case 7:
                return 22050;
            case 8:
                return 16000;
            case 9:
                return 12000;
            case 10:
                return 11025;
            case 11:
                return 8000;
            case 12:
                return 7350;
            case 13:
                throw new IllegalArgumentException("Cannot convert EXPLICIT to sample rate");
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Tests by ordinal, so reordering AudioObjectType changes the result; AudioSpecificConfig uses
     * this to decide when a specific config is required.
     */
    public static final boolean isExtendedType(AudioObjectType objectType) {
        switch (objectType.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                return true;
        }
        return false;
    }




}
