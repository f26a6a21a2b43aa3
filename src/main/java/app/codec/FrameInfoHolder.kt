/*
 * Copies raw audio bytes from a frame into the codec's next free input buffer and moves the
 * frame's read position past what was queued.
 */
package app.codec

import android.media.MediaCodec
import app.media2.MutableRawFrame

/** Queues raw frames into a ByteBuffer-mode encoder, sharing one BufferInfo with its output side. */
class FrameInfoHolder(private val codec: MediaCodec) {
    val bufferInfo = MediaCodec.BufferInfo()

    /** Copies as much of [frame] as fits into a free input buffer; false when none is free. */
    fun queueFrame(frame: MutableRawFrame): Boolean {
        val index = codec.dequeueInputBuffer(0)
        if (index < 0) return false
        val input = codec.getInputBuffer(index)!!
        input.clear()
        val source = frame.rawBuffer
        // A frame larger than the input buffer is split across calls: 5000 bytes into a 4096-byte
        // buffer queue 4096 and leave 904.
        val size = minOf(input.remaining(), source.remaining())
        val slice = source.duplicate()
        slice.limit(slice.position() + size)
        input.put(slice)
        source.position(source.position() + size)
        // No flags are passed, and every piece of a split frame carries the frame's timestamp.
        codec.queueInputBuffer(index, 0, size, frame.timestampUs, 0)
        return true
    }
}
