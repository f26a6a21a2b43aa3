/*
 * Builds a classic-form FLV audio tag for AAC. The header's low four bits pack the rate, sample
 * size and channel type, and writeBody adds the AAC packet type byte before the raw body.
 */
package media.flv.tag;

import media.flv.audio.SoundFormat;
import media.flv.audio.SoundRate;
import media.flv.audio.SoundSize;
import media.flv.audio.SoundType;

public final class LegacyAudioTag extends AudioTag {

    public final SoundType soundType;

    public final SoundRate soundRate;

    public final AacPacketType aacPacketType;

    public final SoundSize soundSize;

    public final int size;

    public LegacyAudioTag( final SoundRate soundRate, final SoundSize soundSize, final SoundType soundType, RawAudioTagBody body,  final AacPacketType aacPacketType) {
        // Flag bits: rate in bits 2 and 3, size in bit 1, type in bit 0. Example: rate 3, size 1
        // and type 1 give 12 | 2 | 1 = 15.
        super(SoundFormat.AAC, soundRate.value << 2 | soundSize.value << 1 | soundType.value, body);
        z3.i_2.e(soundRate, "soundRate");
        z3.i_2.e(soundSize, "soundSize");
        z3.i_2.e(soundType, "soundType");
        this.soundRate = soundRate;
        this.soundSize = soundSize;
        this.soundType = soundType;
        this.aacPacketType = aacPacketType;
        // One more byte for the AAC packet type, which writeBody always emits because the codec
        // passed to the superclass is AAC.
        this.size = this.bodyLength + 1;
    }

    @Override
    public final void writeBody(kotlinx.io.Sink output) {
        final SoundFormat aac = SoundFormat.AAC;
        z3.i_2.e(output, "output");
        if (this.codec == aac) {
            output.writeByte(this.aacPacketType.value);
        }
    }

    @Override
    public final int computeSize() {
        return this.size;
    }

    @Override
    public final String toString() {
        final String param = "aacPacketType=" + this.aacPacketType + ", ";

        return "LegacyAudioData(soundFormat=" + this.codec + ", soundRate=" + this.soundRate + ", soundSize=" + this.soundSize + ", soundType=" + this.soundType + ", " + param + "body=" + this.body + ")";
    }
}
