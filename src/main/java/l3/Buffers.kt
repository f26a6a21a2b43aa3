/*
 * Gives Java callers a static way to turn a FrameExtra into one ByteBuffer, delegating to
 * collections.asByteBuffer.
 */
package l3

import frame.FrameExtra
import java.nio.ByteBuffer

/** The streaming library's buffer helpers under R.DelegatingHandler's name for them (collections.BufferUtilsKt). */
object Buffers {
    @JvmStatic
    fun toByteBuffer(extra: FrameExtra): ByteBuffer = collections.asByteBuffer(extra)
}
