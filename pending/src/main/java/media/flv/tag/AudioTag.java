package media.flv.tag;

import T3.l_2;

import media.amf.AmfVersion;
import media.flv.audio.SoundFormat;
import media.flv.data.FlvData;
import media.stream.MultiSource;

public abstract class AudioTag implements FlvData {

    public final RawAudioTagBody body;

    public final SoundFormat codec;

    public final int flags;

    public final int bodyLength;


    public AudioTag(SoundFormat codec, int flags, RawAudioTagBody body) {
        this.codec = codec;
        this.flags = flags;
        this.body = body;
        // Adds one byte for the format/flags header byte that writeTo puts before the body.
        this.bodyLength = body.originalSize + 1;
    }

    @Override
    public final int getSize(AmfVersion amfVersion) {
        z3.i_2.e(amfVersion, "amfVersion");
        return this.computeSize();
    }

    @Override
    public final void writeTo(l_2 output) {
        AmfVersion amfVersion = AmfVersion.AMF0;
        z3.i_2.e(output, "output");
        // The codec goes in the high nibble and the flags in the low nibble. Flags above 15 would
        // spill into the codec bits. For example, codec 10 with flags 15 gives 0xAF.
        output.V((byte)(this.codec.value << 4 | this.flags));
        this.writeBody(output);
        RawAudioTagBody body = this.body;
        // Only dataSize bytes of the body buffer are written.
        output.H(body.buffer, body.dataSize);
    }

    @Override
    public final T3.f_2 toChunk(final AmfVersion amfVersion) {
        z3.i_2.e(amfVersion, "amfVersion");
        final T3.a_2 chunk = new T3.a_2();

        chunk.V((byte)(this.codec.value << 4 | this.flags));
        this.writeBody(chunk);

        // The body buffer joins as its own source after the header chunk, in that order.
        final T3.f_2[] chunks = {chunk, this.body.buffer};
        return new MultiSource(l3.h_2.H(chunks));
    }

    public abstract void writeBody(l_2 output);

    public abstract int computeSize();
}
