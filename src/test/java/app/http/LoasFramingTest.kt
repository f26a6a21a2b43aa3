/*
 * Builds LOAS frames for three payload sizes and reads their bits back with BitBuffer, checking
 * the header, config and length fields.
 */
package app.http

import bits.BitBuffer
import latm.AccessUnit
import muxing.LoasPacketizer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer

/** DispatchLambda kind 21: an AAC frame in a LOAS AudioSyncStream with its StreamMuxConfig in band. */
class LoasFramingTest {
    private fun loas(frameSize: Int): ByteBuffer {
        // AAC LC, 44100 Hz, mono.
        val config = ByteBuffer.wrap(byteArrayOf(0x12, 0x08))
        // The AccessUnit holds frameSize zero bytes, so only the framing varies with size.
        return DispatchLambda(21, LoasPacketizer(AccessUnit(ByteBuffer.allocate(frameSize)))).invoke(listOf(config)) as ByteBuffer
    }

    @Test
    fun payloadLengthIsWrittenIn255Steps() {
        // Lengths run in 255 steps ending with a byte below 255: 600 is 255 + 255 + 90, and 255
        // needs a closing 0.
        for ((size, lengthBytes) in listOf(100 to listOf(100), 255 to listOf(255, 0), 600 to listOf(255, 255, 90))) {
            val loas = loas(size)
            val reader = BitBuffer(0, 0, loas, 0)
            assertEquals(0x2B7L, reader.read(11))
            // The 13-bit length counts the bytes after the 3-byte sync-and-length header.
            assertEquals(loas.remaining() - 3L, reader.read(13))
            // useSameStreamMux, StreamMuxConfig (with the 16-bit AudioSpecificConfig), up to PayloadLengthInfo.
            assertEquals(0L, reader.read(2))
            assertEquals(1L, reader.read(1))
            reader.read(6 + 4 + 3)
            assertEquals(0x1208L, reader.read(16))
            reader.read(3 + 8 + 1 + 1)
            assertEquals(lengthBytes, lengthBytes.map { reader.read(8).toInt() })
            // The frame follows; the element ends with it, padded to a whole byte.
            assertEquals((reader.position + size * 8 + 7) / 8, loas.remaining())
        }
    }
}
