/*
 * Describes an AAC AudioSpecificConfig as a BitWritable whose size in bits is computed once in the
 * constructor. The size comes from the object type, the sample rate, the channel configuration and
 * the optional extension, specific config and error-protection config. The constructor also
 * rejects combinations the object type does not allow, so an instance exists only with its
 * required parts present. equals, hashCode and toString cover all six fields.
 */
package media.aac.config;

import media.aac.specific.SpecificConfig;
import media.bits.BitWritable;

public final class AudioSpecificConfig extends BitWritable {

    public final AudioObjectType audioObjectType;

    public final int sampleRate;

    public final AudioSpecificConfigExtension extension;

    public final SpecificConfig specificConfig;

    // Encoded size in bits.
    public final int size;

    public final ChannelConfiguration channelConfiguration;

    public final Integer epConfig;

    public AudioSpecificConfig(final AudioObjectType audioObjectType, int sampleRate, ChannelConfiguration channelConfiguration, final AudioSpecificConfigExtension extension, final SpecificConfig specificConfig, final Integer epConfig) {
        z3.i_2.e(channelConfiguration, "channelConfiguration");
        this.audioObjectType = audioObjectType;
        this.sampleRate = sampleRate;
        this.channelConfiguration = channelConfiguration;
        this.extension = extension;
        this.specificConfig = specificConfig;
        this.epConfig = epConfig;

        // Object types of 32 and above need the 5-bit escape plus 6 more bits, giving 11. A sample
        // rate outside the standard set needs a 4-bit escape index plus a 24-bit rate, giving 28.
        int objectTypeBits = audioObjectType.value < 32 ? 5 : 11;
        // Example: object type value 2 at 44100 Hz with no optional parts gives 4 + 5 + 4 = 13
        // bits. An explicit 50000 Hz raises this to 28 + 5 + 4 = 37, and a present epConfig adds 2
        // more.
        int frequencyBits = AudioConfigUtil.getSampleRateFromHz(sampleRate) == SamplingFrequency.EXPLICIT ? 28 : 4;

        // The 4 bits in the middle hold the channel configuration.
        this.size = frequencyBits + objectTypeBits + 4
                + (extension != null ? extension.size : 0)
                + (specificConfig != null ? specificConfig.getSize() : 0)
                + (epConfig != null ? 2 : 0);

        // These checks run after the fields and size are set, but a failure throws out of the
        // constructor, so no partly checked instance is returned.
        if ((audioObjectType == AudioObjectType.PS || audioObjectType == AudioObjectType.SBR) && extension == null) {
            throw new IllegalArgumentException("Extension is required for PS or SBR");
        }

        boolean needsSpecificConfig;
        // The required cases go by enum ordinal, plus whatever isExtendedType reports, plus
        // ER_AAC_ELD, so this check depends on the declaration order of AudioObjectType.
        switch (audioObjectType.ordinal()) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                needsSpecificConfig = true;
                break;
            default:
                needsSpecificConfig = AudioConfigUtil.isExtendedType(audioObjectType) || audioObjectType == AudioObjectType.ER_AAC_ELD;
                break;
        }
        if (needsSpecificConfig && specificConfig == null) {
            throw new IllegalArgumentException("Specific config is required for " + audioObjectType.name());
        }

        boolean needsEpConfig;
        // Ordinals 15 to 24 and 35 require epConfig; for any other type it is optional and, when
        // present, only adds 2 bits to size.
        switch (audioObjectType.ordinal()) {
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 35:
                needsEpConfig = true;
                break;
            default:
                needsEpConfig = false;
                break;
        }
        if (needsEpConfig && epConfig == null) {
            throw new IllegalArgumentException("Error protection config is required for " + audioObjectType.name());
        }
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    /**
     * Enum fields are compared by identity, while extension, specificConfig and epConfig go
     * through z3.i_2.a; these are the same fields that hashCode combines.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AudioSpecificConfig)) {
            return false;
        }

        final AudioSpecificConfig audioSpecificConfig = (AudioSpecificConfig)o;
        if (this.audioObjectType != audioSpecificConfig.audioObjectType) {
            return false;
        }
        if (this.sampleRate != audioSpecificConfig.sampleRate) {
            return false;
        }
        if (this.channelConfiguration != audioSpecificConfig.channelConfiguration) {
            return false;
        }
        if (!z3.i_2.a(this.extension, audioSpecificConfig.extension)) {
            return false;
        }
        if (!z3.i_2.a(this.specificConfig, audioSpecificConfig.specificConfig)) {
            return false;
        }
        return z3.i_2.a(this.epConfig, audioSpecificConfig.epConfig);
    }

    @Override
    public final int hashCode() {
        // Mixes the fields in equals order with multiplier 31; a null extension, specificConfig or
        // epConfig contributes 0.
        int result = (this.audioObjectType.hashCode() * 31 + this.sampleRate) * 31;
        result = (result + this.channelConfiguration.hashCode()) * 31;
        result = (result + (this.extension == null ? 0 : this.extension.hashCode())) * 31;
        result = (result + (this.specificConfig == null ? 0 : this.specificConfig.hashCode())) * 31;
        return result + (this.epConfig != null ? this.epConfig.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AudioSpecificConfig(audioObjectType=" + this.audioObjectType + ", sampleRate=" + this.sampleRate + ", channelConfiguration=" + this.channelConfiguration
                + ", extension=" + this.extension + ", specificConfig=" + this.specificConfig + ", epConfig=" + this.epConfig + ")";
    }

}
