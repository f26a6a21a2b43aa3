/*
 * Holds an encoded frame's codec-specific buffers and lets callers reach them only inside fetch,
 * which locks on this instance. Equality and hashing follow the buffer list.
 */
package frame

import java.nio.ByteBuffer

/**
 * The codec-specific data of an encoded frame (the encoder output format's csd-0, csd-1, csd-2: AAC
 * AudioSpecificConfig, H.264 SPS and PPS, HEVC VPS/SPS/PPS), read under a lock.
 */
class FrameExtra(private val buffers: List<ByteBuffer>) {
    /** Runs [block] on the buffers under the lock and returns what it returns. */
    fun <T> fetch(block: (List<ByteBuffer>) -> T): T = synchronized(this) { block(buffers) }

    /**
     * ByteBuffer equality compares remaining bytes, so two extras with the same content are equal
     * even when they hold different buffers.
     */
    override fun equals(other: Any?) = other is FrameExtra && other.buffers == buffers

    override fun hashCode() = buffers.hashCode()

    override fun toString() = "FrameExtra(buffers=$buffers)"
}
