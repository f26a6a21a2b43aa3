/*
 * Base for FLV audio tag data. It writes a one-byte header with the sound format in the high four
 * bits and subclass flags in the low four, then a subclass-defined header part, then the raw body.
 * Subclasses supply that part through writeBody and their total size through computeSize.
 */
package media.flv.tag;

import kotlinx.io.Sink;

import spec.AmfVersion;
import media.flv.audio.SoundFormat;
import media.flv.data.FlvData;
import app.stream.CompositeSource;

public abstract class AudioTag implements FlvData {

    public final RawAudioTagBody body;

    public final SoundFormat codec;

    public final int flags;

    public final int bodyLength;


    public AudioTag(SoundFormat codec, int flags, RawAudioTagBody body) {
        this.codec = codec;
        this.flags = flags;
        this.body = body;
        // The extra byte counts the format-and-flags header.
        this.bodyLength = body.originalSize + 1;
    }

    @Override
    public final int getSize(AmfVersion amfVersion) {
        z3.i_2.e(amfVersion, "amfVersion");
        return this.computeSize();
    }

    @Override
    public final void writeTo(Sink output) {
        AmfVersion amfVersion = AmfVersion.AMF0;
        z3.i_2.e(output, "output");
        // flags must fit in four bits or they spill into the format bits; for example, format
        // value 10 with flags 15 gives 175.
        output.writeByte((byte)(this.codec.value << 4 | this.flags));
        this.writeBody(output);
        RawAudioTagBody body = this.body;
        output.write(body.buffer, body.dataSize);
    }

    @Override
    public final kotlinx.io.RawSource toChunk(final AmfVersion amfVersion) {
        z3.i_2.e(amfVersion, "amfVersion");
        final kotlinx.io.Buffer chunk = new kotlinx.io.Buffer();

        chunk.writeByte((byte)(this.codec.value << 4 | this.flags));
        this.writeBody(chunk);

        final kotlinx.io.RawSource[] chunks = {chunk, this.body.buffer};
        return new CompositeSource(java.util.Arrays.asList(chunks));
    }

    public abstract void writeBody(Sink output);

    public abstract int computeSize();
}
