/*
 * Acts as a minimal RTMP server for one publisher in tests, built on the project's own handshake
 * and chunk classes. serve runs once on an IO coroutine: it accepts a single connection, performs
 * the handshake and then reads messages until the connection fails. It sorts video payloads and
 * decoded data messages into the public lists and answers the three commands a publisher needs.
 * Tests read video and data from their own threads, hence the copy-on-write lists. close cancels
 * the coroutine and releases the socket and the selector.
 */
package app.rtmp2

import app.amf.Amf0
import app.camera3.CameraIoUtils
import d1.COMMAND_CHUNK_STREAM
import d1.CommandMessage
import d1.DataMessage
import d1.EncodedPacket
import d1.SetChunkSize
import d1.VideoMessage
import g1.ByteChunk
import g1.FirstChunk
import g1.SizedChunk
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import rtmp.RtmpSession
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

/**
 * A loopback RTMP server for one publisher, on the project's own chunk and handshake code: it answers connect,
 * createStream and publish, and keeps the payloads of the video messages and the values of the data messages.
 */
class RtmpPeer : AutoCloseable {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val selector = SelectorManager(Dispatchers.IO)
    /**
     * Bound at construction to an ephemeral loopback port, so url works before anyone connects.
     */
    private val server = runBlocking { aSocket(selector).tcp().bind("127.0.0.1", 0) }
    val video = CopyOnWriteArrayList<ByteArray>()
    val data = CopyOnWriteArrayList<List<Any?>>()

    init {
        // The publisher closing its connection ends the loop.
        scope.launch { runCatching { serve() } }
    }

    private suspend fun serve() {
        val socket = server.accept()
        val input = socket.openReadChannel()
        val output = socket.openWriteChannel(true)
        // Reads the client's C0 and then C1. The reply is S0 with version 3, an S1 of 1528 random
        // bytes, and an S2 that echoes C1's random bytes and time.
        RtmpSession(0).readPayload(input)
        val c1 = RtmpSession(13).readPayload(input) as FirstChunk
        ByteChunk(3).write(output)
        FirstChunk(0, Random.nextBytes(1528)).write(output)
        SizedChunk(c1.random, c1.time, 0).write(output)
        output.flush()
        // The client's C2 is read and not checked.
        RtmpSession(14).readPayload(input)
        // Keeps the last message of each chunk stream, so a later header that omits fields can be
        // completed from it.
        val previous = HashMap<Int, EncodedPacket>()
        // RTMP starts with 128-byte chunks, and this size stays until the publisher sends
        // SetChunkSize.
        var chunkSize = 128
        while (true) {
            val message = RtmpSession(0).readMessage(input, chunkSize) { previous[it] } as EncodedPacket
            previous[message.chunkStreamId] = message
            // Copies exactly the message's length out of its payload, so each branch decodes from
            // its own buffer.
            val bytes = Buffer().also { message.payload.readAtMostTo(it, message.length.toLong()) }
            when (message) {
                is SetChunkSize -> chunkSize = message.value
                is VideoMessage -> video += bytes.readByteArray()
                is DataMessage -> data += Amf0.decodeAll(bytes)
                is CommandMessage -> {
                    val command = Amf0.decodeAll(bytes)
                    // The transaction id is echoed in the reply, so the client can match the
                    // _result to its call.
                    val transactionId = (command[1] as Double).toInt()
                    val reply = when (command[0]) {
                        "connect" -> CommandMessage(COMMAND_CHUNK_STREAM, 0, transactionId, "_result", 0, null, arrayOf(mapOf("code" to "NetConnection.Connect.Success")))
                        "createStream" -> CommandMessage(COMMAND_CHUNK_STREAM, 0, transactionId, "_result", 0, null, arrayOf(1.0))
                        "publish" -> CommandMessage(COMMAND_CHUNK_STREAM, 1, 0, "onStatus", 0, null, arrayOf(mapOf("level" to "status", "code" to "NetStream.Publish.Start")))
                        else -> null
                    }
                    // Replies use 128-byte chunks, because this peer never announces a larger
                    // chunk size to the client. Unknown commands get no reply.
                    if (reply != null) CameraIoUtils.copyFrames(reply, output, 128, null)
                }
            }
        }
    }

    /**
     * Uses the port that was actually bound, read from the ktor socket address.
     */
    fun url(key: String) = "rtmp://127.0.0.1:${(server.localAddress as InetSocketAddress).port}/live/$key"

    override fun close() {
        scope.cancel()
        server.close()
        selector.close()
    }
}
