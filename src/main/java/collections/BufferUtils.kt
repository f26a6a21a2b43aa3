@file:JvmName("BufferUtilsKt")

package collections

import frame.FrameExtra
import java.nio.ByteBuffer

/** The frame's codec-specific buffers one after the other in a new buffer, at position 0; theirs do not move. */
fun asByteBuffer(extra: FrameExtra): ByteBuffer = extra.fetch { buffers ->
    val out = ByteBuffer.allocate(buffers.sumOf { it.remaining() })
    buffers.forEach { out.put(it.duplicate()) }
    out.rewind()
    out
}

/**
 * Splits an Annex B buffer into its NAL units, each a slice that keeps its own start code; a buffer that
 * does not start with a start code is one unit. The buffer's position does not move.
 */
fun splitParamSets(buffer: ByteBuffer): List<ByteBuffer> {
    val starts = mutableListOf<Int>()
    val start = buffer.position()
    var i = start
    while (i + 3 <= buffer.limit()) {
        if (buffer.get(i) == 0.toByte() && buffer.get(i + 1) == 0.toByte() && buffer.get(i + 2) == 1.toByte()) {
            // A 4-byte start code begins one byte earlier.
            starts.add(if (i > start && buffer.get(i - 1) == 0.toByte()) i - 1 else i)
            i += 3
        } else {
            i++
        }
    }
    if (starts.isEmpty() || starts[0] != start) starts.add(0, start)
    return starts.mapIndexed { index, from ->
        val to = if (index + 1 < starts.size) starts[index + 1] else buffer.limit()
        val slice = buffer.duplicate()
        slice.limit(to).position(from)
        slice.slice()
    }
}
