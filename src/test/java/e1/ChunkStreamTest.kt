package e1

import app.camera3.CameraIoUtils
import d1.CommandMessage
import d1.EncodedPacket
import d1.UserControlMessage
import d1.UserControlType
import d1.VideoMessage
import io.ktor.utils.io.ByteChannel
import kotlinx.coroutines.runBlocking
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import rtmp.RtmpSession

/** Messages written by CameraIoUtils.copyFrames and read back by RtmpSession.readMessage. */
class ChunkStreamTest {
    private fun roundTrip(chunkSize: Int, vararg messages: EncodedPacket): List<EncodedPacket> = runBlocking {
        val channel = ByteChannel()
        val previous = HashMap<Int, EncodedPacket>()
        for (message in messages) {
            CameraIoUtils.copyFrames(message, channel, chunkSize, previous[message.chunkStreamId])
            previous[message.chunkStreamId] = message
        }
        channel.flush()
        val read = HashMap<Int, EncodedPacket>()
        messages.map {
            (RtmpSession(0).readMessage(channel, chunkSize) { read[it] } as EncodedPacket).also { read[it.chunkStreamId] = it }
        }
    }

    @Test
    fun longMessagesAreSplitIntoChunksAndJoinedAgain() {
        val payload = ByteArray(300) { it.toByte() }
        val next = ByteArray(300) { (it * 3).toByte() }
        val read = roundTrip(128,
            VideoMessage(1000, 1, Buffer().apply { write(payload) }, 300),
            VideoMessage(1040, 1, Buffer().apply { write(next) }, 300))
        assertEquals(listOf(1000, 1040), read.map { it.timestamp })
        assertEquals(listOf(1, 1), read.map { it.streamId })
        assertArrayEquals(payload, (read[0].payload as Buffer).readByteArray())
        assertArrayEquals(next, (read[1].payload as Buffer).readByteArray())
    }

    @Test
    fun userControlEventKeepsAllItsData() {
        val ping = UserControlMessage(0, UserControlType.PING_REQUEST, Buffer().apply { writeInt(0x01020304) })
        val read = roundTrip(128, ping).single() as UserControlMessage
        assertEquals(UserControlType.PING_REQUEST, read.eventType)
        assertEquals(0x01020304, read.data.readInt())
    }

    @Test
    fun commandsCarryTheirAmfValues() {
        val command = CommandMessage(3, 0, 4, "publish", 0L, null, arrayOf("key", "live"))
        val read = roundTrip(4096, command).single()
        assertEquals(listOf("publish", 4.0, null, "key", "live"), app.amf.Amf0.decodeAll(read.payload as Buffer))
    }
}
