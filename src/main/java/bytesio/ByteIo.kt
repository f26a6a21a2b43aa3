/*
 * Thin calls into kotlinx-io.
 */
package bytesio

import bytes.ByteSink
import bytes.ByteSource
import kotlinx.io.readByteArray

/** Sink and source helpers over kotlinx-io. */
object ByteIo {
    /**
     * kotlinx-io takes an end index, so offset 4 and length 10 write bytes 4 to 13.
     */
    fun writeFully(sink: ByteSink, bytes: ByteArray, offset: Int, length: Int) = sink.write(bytes, offset, offset + length)

    /** Writes the whole text as UTF-8 (the last two arguments carry no setting). */
    fun writeText(sink: ByteSink, text: String, unused: Int, flags: Int) = sink.write(text.encodeToByteArray())

    /**
     * The count reads a peek copy to the end, so the source keeps its bytes, but all of them are
     * copied to count them.
     */
    fun remaining(source: ByteSource): Long = source.peek().readByteArray().size.toLong()

    /**
     * transferFrom drains the source into the sink.
     */
    fun writePacket(sink: ByteSink, source: ByteSource) = sink.transferFrom(source)
}
