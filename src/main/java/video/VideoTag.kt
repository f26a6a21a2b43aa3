/*
 * Base of FLV video tags: subclasses write only the header, and this class adds sizing and the
 * body, written straight to a sink or offered as a chunk source.
 */
package video

import app.stream.CompositeSource
import kotlinx.io.Buffer
import kotlinx.io.RawSource
import kotlinx.io.Sink
import media.codec.PacketData
import media.flv.data.FlvData
import spec.AmfVersion

/** An FLV video tag: a header of [headerSize] bytes written by [writeHeader], then the body. */
abstract class VideoTag(@JvmField val body: PacketData, private val headerSize: Int) : FlvData {
    abstract fun writeHeader(output: Sink)

    /**
     * amfVersion plays no part: a 5-byte header over a 100-byte body gives 105.
     */
    override fun getSize(amfVersion: AmfVersion): Int = headerSize + body.size

    override fun writeTo(output: Sink) {
        writeHeader(output)
        output.write(body.source, body.size.toLong())
    }

    /**
     * The header is rendered into a fresh Buffer ahead of the body source, so writeHeader only
     * ever needs a Sink.
     */
    override fun toChunk(amfVersion: AmfVersion): RawSource =
        CompositeSource(listOf(Buffer().also { writeHeader(it) }, body.source))
}

/** FLV video frame types (the high nibble of the first byte). */
enum class FrameType(@JvmField val value: Int) {
    KEY(1),
    INTER(2),
    DISPOSABLE_INTER(3),
    GENERATED_KEY(4),
    COMMAND(5),
}
