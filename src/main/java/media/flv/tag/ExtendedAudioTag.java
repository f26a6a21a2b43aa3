/*
 * Builds an FLV audio tag in the extended-header form from an AudioPacketDescriptor. The packet
 * type fills the header's low four bits, and writeBody adds the mod-ex entries and the codec's
 * four-byte FourCC before the raw body.
 */
package media.flv.tag;

import kotlinx.io.Sink;

import app.http2.AudioPacketDescriptor;
import app.preview.DispatchHandler;

import java.util.Set;

import media.flv.audio.AudioCodec;
import media.flv.audio.SoundFormat;

public final class ExtendedAudioTag extends AudioTag {

    public final AudioPacketType packetType;

    public final Set modExs;

    public final AudioPacketDescriptor descriptor;

    public final int totalSize;

    public ExtendedAudioTag(AudioPacketDescriptor descriptor) {
        // The descriptor's packet type, body and codec are cast to AudioPacketType,
        // RawAudioTagBody and AudioCodec, so other runtime types fail with ClassCastException.
        super(SoundFormat.EX_HEADER, ((AudioPacketType)descriptor.packetType).value, (RawAudioTagBody)descriptor.body);
        this.descriptor = descriptor;
        this.modExs = kotlin.collections.SetsKt.emptySet();
        // The four extra bytes hold the FourCC that writeBody writes.
        this.totalSize = this.bodyLength + 4;
        this.packetType = (AudioPacketType)descriptor.packetType;
    }

    @Override
    public final void writeBody(final Sink output) {
        z3.i_2.e(output, "output");
        DispatchHandler.writeModExs(output, this.modExs);
        output.writeInt(((AudioCodec) this.descriptor.codec).fourCC.code);
    }

    @Override
    public final int computeSize() {
        return this.totalSize;
    }

    @Override
    public final String toString() {
        return "ExtendedAudioData(packetType=" + this.packetType + ", packetDescriptor=" + this.descriptor + ", modExs=" + this.modExs + ")";
    }
}
