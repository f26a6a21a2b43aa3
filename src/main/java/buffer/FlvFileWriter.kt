/*
 * Each tag is followed by its size; bytes reach the sink only after flush.
 */
package buffer

import app.flvmux.FlvMuxer
import app.http.ActionBlock
import flv.FlvTag
import kotlinx.io.RawSink
import kotlinx.io.buffered
import spec.AmfVersion

/** Writes the FLV file's bytes (big-endian) to [sink] through a buffer. */
class FlvFileWriter(sink: RawSink) {
    private val out = sink.buffered()

    fun flush() = out.flush()

    /** Writes [tag] (tag header and body, ActionBlock kind 2), then the FLV file's PreviousTagSize. */
    fun writeTag(tag: FlvTag) {
        // Computed before the tag is written: a 20-byte body gives 11 + 20 = 31, written as a
        // big-endian int.
        val size = TAG_HEADER_SIZE + tag.body.getSize(AmfVersion.AMF0)
        ActionBlock(2, tag, FlvMuxer()).invoke(out)
        out.writeInt(size)
    }

    private companion object {
        const val TAG_HEADER_SIZE = 11
    }
}
