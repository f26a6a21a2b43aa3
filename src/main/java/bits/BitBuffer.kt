/*
 * Bits are addressed from the buffer's position at construction, byte origin + bit/8 and shift 7 -
 * bit%8. Reads and writes advance only the bit position, after a range check against the inclusive
 * limit.
 */
package bits

import java.nio.ByteBuffer

/**
 * Reads and writes a ByteBuffer bit by bit, most significant bit first, with absolute gets and puts
 * (the buffer's position is not moved). Bit 0 is the first bit at the buffer's position when the
 * BitBuffer is made; [limit] is the last bit (inclusive), the end of the buffer when 0 is given.
 * The last argument carries no setting.
 */
class BitBuffer(startBit: Int, endBit: Int, private val buffer: ByteBuffer, unused: Int) {
    private val origin = buffer.position()
    var position = startBit
        private set
    /**
     * With endBit 0, a buffer at position 2 with limit 10 holds 8 bytes, so the limit is 63.
     */
    val limit = if (endBit == 0) (buffer.limit() - origin) * 8 - 1 else endBit

    /** Reads n bits (at most 64) as an unsigned value. */
    fun read(n: Int): Long {
        require(n in 0..64 && position + n - 1 <= limit) { "Cannot read $n bits at bit $position of $limit" }
        var value = 0L
        repeat(n) {
            // Example: bit position 10 reads byte origin + 1 shifted right by 7 - 2 = 5, the third
            // bit from the top.
            val bit = buffer.get(origin + (position shr 3)).toInt() shr (7 - (position and 7)) and 1
            value = (value shl 1) or bit.toLong()
            position++
        }
        return value
    }

    fun readBoolean(): Boolean = read(1) == 1L

    /** Writes the n low bits of value (at most 32). */
    fun write(value: Int, n: Int) {
        // The check comes before any bit changes, so a rejected write leaves the buffer and
        // position as they were.
        require(n in 0..32 && position + n - 1 <= limit) { "Cannot write $n bits at bit $position of $limit" }
        for (i in n - 1 downTo 0) {
            val index = origin + (position shr 3)
            val mask = 1 shl (7 - (position and 7))
            val byte = buffer.get(index).toInt()
            // Only the masked bit is set or cleared; the other seven bits of that byte keep their
            // values.
            buffer.put(index, (if ((value shr i) and 1 == 1) byte or mask else byte and mask.inv()).toByte())
            position++
        }
    }
}
