/*
 * Describes the extension part of an AudioSpecificConfig and computes its size in bits once in the
 * constructor; its extension object type is always SBR. AudioSpecificConfig adds this size to its
 * own and requires an extension for PS and SBR configs.
 */
package media.aac.config;

import media.bits.BitWritable;

public final class AudioSpecificConfigExtension extends BitWritable {

    public final AudioObjectType extensionAudioObjectType;

    public final AudioObjectType audioObjectType;

    public final ChannelConfiguration channelConfiguration;

    public final int sampleRate;

    // Encoded size in bits.
    public final int size;

    public AudioSpecificConfigExtension(final AudioObjectType audioObjectType, int sampleRate, final ChannelConfiguration channelConfiguration) {
        // The extension type is fixed, so equals and hashCode in effect vary only with the other
        // three fields.
        final AudioObjectType extensionAudioObjectType = AudioObjectType.SBR;
        this.audioObjectType = audioObjectType;
        this.sampleRate = sampleRate;
        this.channelConfiguration = channelConfiguration;
        this.extensionAudioObjectType = extensionAudioObjectType;

        // Uses the same widths as AudioSpecificConfig: 4 or 28 bits for the rate, 5 or 11 for the
        // object type, plus 4 when a channel configuration is present. Example: a value below 32
        // at 48000 Hz gives 4 + 5 + 4 = 13 bits with channels and 9 without.
        int bits = (AudioConfigUtil.getSampleRateFromHz(sampleRate) == SamplingFrequency.EXPLICIT ? 28 : 4);

        bits += ((this.audioObjectType.value < 32) ? 5 : 11);

        int n = 0;
        if (this.channelConfiguration != null) {
            n = 4;
        }
        this.size = bits + n;
        // channelConfiguration may be null for other types, but ER_BSAC needs it. A null
        // audioObjectType already fails above, when its value is read.
        if (audioObjectType == AudioObjectType.ER_BSAC && this.channelConfiguration == null) {
            throw new IllegalArgumentException("Channel configuration is required for ER_BSAC");
        }
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AudioSpecificConfigExtension)) {
            return false;
        }

        final AudioSpecificConfigExtension audioSpecificConfigExtension = (AudioSpecificConfigExtension)o;
        if (this.audioObjectType != audioSpecificConfigExtension.audioObjectType) {
            return false;
        }
        if (this.sampleRate != audioSpecificConfigExtension.sampleRate) {
            return false;
        }
        if (this.channelConfiguration != audioSpecificConfigExtension.channelConfiguration) {
            return false;
        }
        return this.extensionAudioObjectType == audioSpecificConfigExtension.extensionAudioObjectType;
    }

    public final int hashCode() {
        final int hashCode = this.audioObjectType.hashCode();
        final int sampleRate = this.sampleRate;
        int f = 0;
        final ChannelConfiguration channelConfiguration = this.channelConfiguration;
        // A null channel configuration hashes as 0, in step with equals treating two nulls as
        // equal.
        if (channelConfiguration != null) {
            f = channelConfiguration.hashCode();
        }
        return ((hashCode * 31 + sampleRate) * 31 + f) * 31 + this.extensionAudioObjectType.hashCode();
    }

    public final String toString() {
        return "AudioSpecificConfigExtension(" + "audioObjectType=" + this.audioObjectType + ", " + "sampleRate=" + this.sampleRate + ", " + "channelConfiguration=" + this.channelConfiguration + ", " + "extensionAudioObjectType=" + this.extensionAudioObjectType + ')';
    }
}
