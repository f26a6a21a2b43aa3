/*
 * Writes the three RTMP handshake messages to a ktor byte channel: the version byte, the
 * timestamped random block, and the echo of the peer's block.
 */
package g1

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeByte
import io.ktor.utils.io.writeByteArray
import io.ktor.utils.io.writeInt

/** C0/S0: the RTMP version byte (3). */
data class ByteChunk(val version: Byte) {
    suspend fun write(channel: ByteWriteChannel) = channel.writeByte(version)
}

/** C1/S1: time, four zero bytes, 1528 random bytes. */
class FirstChunk(val time: Int, val random: ByteArray) {
    suspend fun write(channel: ByteWriteChannel) {
        channel.writeInt(time)
        // These four bytes are the zero field. With a 1528-byte random array the message is 4 + 4
        // + 1528 = 1536 bytes.
        channel.writeInt(0)
        channel.writeByteArray(random)
    }
}

/** C2/S2: the peer's C1/S1 echoed: its time, the time it was read, its random bytes. */
class SizedChunk(val random: ByteArray, val time: Int, val time2: Int) {
    suspend fun write(channel: ByteWriteChannel) {
        // Writes time, then time2, then random, which differs from the constructor's order of
        // random, time, time2.
        channel.writeInt(time)
        channel.writeInt(time2)
        channel.writeByteArray(random)
    }
}
