/*
 * asByteBuffer copies a frame's codec buffers into one buffer. splitParamSets finds 3- and 4-byte
 * start codes and cuts the buffer into zero-based slices, one per NAL unit.
 */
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
 * Splits an Annex B buffer into its NAL units, each a slice without its start code (the parameter-set
 * parsers read the NAL header at index 0); a buffer without start codes is one unit. Its position does not move.
 */
fun splitParamSets(buffer: ByteBuffer): List<ByteBuffer> {
    val bounds = mutableListOf<Pair<Int, Int>>() // start code begin, NAL unit begin
    var i = buffer.position()
    while (i + 3 <= buffer.limit()) {
        if (buffer.get(i) == 0.toByte() && buffer.get(i + 1) == 0.toByte() && buffer.get(i + 2) == 1.toByte()) {
            // A 4-byte start code begins one byte earlier.
            bounds.add((if (i > buffer.position() && buffer.get(i - 1) == 0.toByte()) i - 1 else i) to i + 3)
            i += 3
        } else {
            i++
        }
    }
    // With no start code, or bytes before the first one, a unit starting at the position with no
    // start code is put first, so the whole buffer or that prefix becomes a unit.
    if (bounds.isEmpty() || bounds[0].first != buffer.position()) bounds.add(0, buffer.position() to buffer.position())
    return bounds.mapIndexed { index, (_, from) ->
        val to = if (index + 1 < bounds.size) bounds[index + 1].first else buffer.limit()
        val slice = buffer.duplicate()
        slice.limit(to).position(from)
        // slice() re-bases each unit, so its first byte is at index 0.
        slice.slice()
    }
}
