/*
 * Adapts a ByteBuffer to kotlinx-io's RawSource.
 */
package media.io

import kotlinx.io.Buffer
import kotlinx.io.transferFrom
import media.data.DataSource
import java.nio.ByteBuffer

/** Reads the remaining bytes of a ByteBuffer, advancing its position. */
class ByteBufferSource(@JvmField val buffer: ByteBuffer) : DataSource() {
    override fun readAtMostTo(sink: Buffer, byteCount: Long): Long {
        // Returns -1 to mark end of data once nothing remains.
        if (!buffer.hasRemaining()) return -1
        // Example: with 100 bytes remaining and a byteCount of 4096, 100 bytes are copied and 100
        // is returned; taking the min also keeps the Int cast in range.
        val count = minOf(byteCount, buffer.remaining().toLong()).toInt()
        val slice = buffer.duplicate()
        // The limited duplicate makes transferFrom stop at count bytes, and the real buffer then
        // advances by that same count.
        slice.limit(slice.position() + count)
        sink.transferFrom(slice)
        buffer.position(buffer.position() + count)
        return count.toLong()
    }

    override fun toString(): String = "ByteBufferSource($buffer)"
}
