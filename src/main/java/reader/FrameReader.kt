/*
 * The contract a frame pump reads through: the pump sizes each pooled buffer by frameSize before
 * every read.
 */
package reader

import java.nio.ByteBuffer

/** Where a FramePullPush pump reads its raw frames from. */
interface FrameReader {
    /** The size in bytes of one frame. */
    val frameSize: Int

    /** Reads one frame into [buffer]; returns the count read, negative once the source has ended. */
    fun read(buffer: ByteBuffer): Int

    fun close()
}
