/*
 * Opens the transport, runs the RTMP handshake and the publish sequence, then keeps a read loop
 * running for the connection's lifetime. Every outgoing message goes through writeMessages, which
 * serialises writers on one mutex and chunks each message against the previous one on its chunk
 * stream. A command that expects an answer registers a CompletableDeferred under its transaction
 * id. The read loop completes that deferred from _result or _error, and completes the publish
 * status from onStatus. When the loop ends for any reason, every pending wait fails, the transport
 * closes and onClose reports the cause.
 */
package app.amf

import d1.AcknowledgementMessage
import d1.AudioMessage
import d1.DataMessage
import d1.VideoMessage
import flv.FlvTag
import media.flv.tag.AudioTag
import spec.AmfVersion
import d1.COMMAND_CHUNK_STREAM
import d1.CommandMessage
import d1.EncodedPacket
import d1.SetChunkSize
import d1.UserControlMessage
import d1.UserControlType
import d1.WindowAckSize
import app.camera3.CameraIoUtils
import g1.ByteChunk
import g1.FirstChunk
import g1.SizedChunk
import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.network.tls.tls
import io.ktor.http.URLBuilder
import app.time.MonotonicClock
import app.time.ValueTimeMark
import app.util.openClientSession
import java.io.Closeable
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.CountedByteReadChannel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.Buffer
import rtmp.RtmpSession
import rtmp.command.ConnectObject
import java.io.EOFException
import java.io.IOException
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

/**
 * An RTMP client connection that publishes one stream: TCP (TLS for rtmps) through ktor sockets, or
 * the HTTP tunnel of rtmpt/rtmpts (PlatformUtilsKt.openClientSession, ktor's CIO client),
 * the handshake, connect, releaseStream/FCPublish, createStream and publish. A read loop answers
 * window acknowledgements and pings; `_error` and error-level onStatus replies fail the pending
 * command with the server's code and description.
 */
class AmfConnection private constructor(
    private val selector: SelectorManager?,
    /** The TCP (or TLS) socket, or the RTMPT tunnel's session. */
    private val transport: Closeable,
    @JvmField val socketContext: Job,
    private val input: CountedByteReadChannel,
    private val output: ByteWriteChannel,
    @JvmField val client: Client,
    private val onClose: (Throwable?) -> Unit,
) {
    /** The stream being published and the scope its connection runs in. */
    class Client(override val coroutineContext: CoroutineContext, val streamName: String, val app: String, val tcUrl: String) : CoroutineScope

    /** Outgoing chunk state: chunk size, last message per chunk stream, and the transaction-id counter. */
    class Writer {
        /**
         * Starts at 1 and is incremented before each use, so connect gets id 2, releaseStream 3,
         * FCPublish 4 and createStream 5.
         */
        @JvmField
        val transactionId = AtomicInteger(1)

        /**
         * 128 is the RTMP default; publish raises it to CHUNK_SIZE after telling the server.
         */
        @JvmField
        var chunkSize = 128

        /**
         * Holds the last message sent on each chunk stream, passed to copyFrames together with the
         * next message on that stream; it is touched only under mutex.
         */
        val previous = HashMap<Int, EncodedPacket>()
        /**
         * Keeps one batch's chunks from interleaving with another's and guards previous and the
         * output channel.
         */
        val mutex = Mutex()
    }

    @JvmField
    val writer = Writer()

    /**
     * Set once createStream answers; until then writeTag throws.
     */
    @JvmField
    var streamId: Number? = null

    private val startNanos = System.nanoTime()
    /**
     * Maps transaction ids to their awaited replies. command writes entries on the caller's
     * coroutine and the read loop removes them, hence the concurrent map.
     */
    private val pending = ConcurrentHashMap<Int, CompletableDeferred<List<Any?>>>()
    /**
     * Set just before publish is sent; the read loop completes it on NetStream.Publish.Start or
     * fails it on an error-level onStatus.
     */
    private var publishStatus: CompletableDeferred<Map<*, *>>? = null
    private var readLoop: Job? = null

    /** Milliseconds since the connection was opened. */
    fun timestamp(): Long = (System.nanoTime() - startNanos) / 1_000_000

    /**
     * All messages of one call go out under a single lock hold and a single flush, so no other
     * writer can split a batch.
     */
    suspend fun writeMessages(messages: List<EncodedPacket>) {
        writer.mutex.withLock {
            for (message in messages) {
                // The previous message on the same chunk stream is looked up before the map is
                // updated, so each message is chunked relative to its predecessor; the first
                // message on a stream gets null.
                CameraIoUtils.copyFrames(message, output, writer.chunkSize, writer.previous[message.chunkStreamId])
                writer.previous[message.chunkStreamId] = message
            }
            output.flush()
        }
    }

    /** Writes an FLV audio or video tag as an RTMP audio or video message on the published stream. */
    suspend fun writeTag(tag: FlvTag) {
        val id = streamId?.toInt() ?: throw IOException("Not publishing")
        val length = tag.body.getSize(AmfVersion.AMF0)
        val payload = tag.body.toChunk(AmfVersion.AMF0)
        // Any body that is not an AudioTag is sent as a video message.
        val message = if (tag.body is AudioTag) AudioMessage(tag.timestamp, id, payload, length) else VideoMessage(tag.timestamp, id, payload, length)
        writeMessages(listOf(message))
    }

    /** Sends @setDataFrame onMetaData with [metadata] on the published stream. */
    suspend fun writeMetadata(metadata: Map<String, Any?>) {
        // Before createStream has set streamId, the metadata goes out on stream 0.
        writeMessages(listOf(DataMessage.of(streamId?.toInt() ?: 0, 0, "@setDataFrame", "onMetaData", metadata)))
    }

    private suspend fun command(name: String, streamId: Int, commandObject: Any?, vararg args: Any?): List<Any?> {
        // The reply is registered before the command is written, so even a fast answer from the
        // read loop finds it.
        val transactionId = writer.transactionId.incrementAndGet()
        val reply = CompletableDeferred<List<Any?>>()
        pending[transactionId] = reply
        writeMessages(listOf(CommandMessage(COMMAND_CHUNK_STREAM, streamId, transactionId, name, timestamp(), commandObject, args)))
        // Suspends until a _result or _error with this id arrives, or until failPending fails the
        // reply.
        return reply.await()
    }

    /**
     * Follows the RTMP handshake order. C0 and C1 (time 0 and 1528 random bytes) go out, then S0
     * and S1 are read. C2 echoes S1's random bytes and time together with this side's timestamp,
     * and finally S2 is read and discarded.
     */
    private suspend fun handshake() {
        ByteChunk(3).write(output)
        FirstChunk(0, Random.nextBytes(1528)).write(output)
        output.flush()
        RtmpSession(0).readPayload(input)
        // The cast requires the second payload to be a FirstChunk; anything else throws
        // ClassCastException and connect fails.
        val s1 = RtmpSession(13).readPayload(input) as FirstChunk
        SizedChunk(s1.random, s1.time, timestamp().toInt()).write(output)
        output.flush()
        RtmpSession(14).readPayload(input)
    }

    private suspend fun readMessages() {
        // Incoming chunk state is kept apart from Writer, because the server's chunk size and its
        // last message per chunk stream apply only to this direction.
        val reader = RtmpSession(0)
        val previous = HashMap<Int, EncodedPacket>()
        var chunkSize = 128
        var window = 0
        var acknowledged = 0L
        while (true) {
            // readMessage gets the previous message on a chunk stream through the lambda, and the
            // map is updated right after each read.
            val message = reader.readMessage(input, chunkSize) { previous[it] } as EncodedPacket
            previous[message.chunkStreamId] = message
            // A new chunk size or window takes effect from the next message on. Command messages
            // are decoded from AMF0 and routed by onCommand, and all other messages are only
            // recorded in previous.
            when (message) {
                is SetChunkSize -> chunkSize = message.value
                is WindowAckSize -> window = message.value
                is UserControlMessage -> if (message.eventType == UserControlType.PING_REQUEST) {
                    // A ping request is answered with a ping response that carries the same data.
                    writeMessages(listOf(UserControlMessage(timestamp().toInt(), UserControlType.PING_RESPONSE, message.data)))
                }
                is CommandMessage -> onCommand(Amf0.decodeAll(message.payload as Buffer))
            }
            val read = input.totalBytesRead
            // Example: with a window of 2500000 and 2500000 bytes read since the last mark, an
            // acknowledgement with the total count goes out and the mark moves to that total. A
            // window of 0 means none was set, so nothing is acknowledged.
            if (window > 0 && read - acknowledged >= window) {
                acknowledged = read
                writeMessages(listOf(AcknowledgementMessage(timestamp().toInt(), read.toInt())))
            }
        }
    }

    private fun onCommand(values: List<Any?>) {
        // Values arrive as name, transaction id, command object and then info; a first value that
        // is not a String is ignored.
        val name = values.getOrNull(0) as? String ?: return
        // A missing id becomes 0, which no entry in pending uses, since ids start at 2.
        val transactionId = (values.getOrNull(1) as? Number)?.toInt() ?: 0
        // _result hands the waiter the values after the name and id, so index 1 of createStream's
        // reply is the value after its command object. An unknown id is dropped quietly.
        when (name) {
            "_result" -> pending.remove(transactionId)?.complete(values.drop(2))
            "_error" -> pending.remove(transactionId)?.completeExceptionally(IOException("Server rejected the command: " + describe(values.getOrNull(3))))
            "onStatus" -> {
                // onStatus is acted on only while a publish is pending; any other level or code
                // leaves the status waiting.
                val info = values.getOrNull(3) as? Map<*, *> ?: return
                val status = publishStatus ?: return
                if (info["level"] == "error") {
                    status.completeExceptionally(IOException("Publish rejected by the server: " + describe(info)))
                } else if (info["code"] == "NetStream.Publish.Start") {
                    status.complete(info)
                }
            }
        }
    }

    private fun describe(info: Any?): String {
        // Example: {code=C, description=D} becomes "C: D", a map with only a code gives "C", and a
        // non-map is shown by toString.
        val map = info as? Map<*, *> ?: return info.toString()
        return listOfNotNull(map["code"], map["description"]).joinToString(": ")
    }

    private fun failPending(error: Throwable) {
        // An end of stream is reworded for the waiters as the server closing the connection, with
        // the EOFException kept as the cause.
        val reason = if (error is EOFException) IOException("Connection rejected by the server: it closed the connection", error) else error
        pending.values.forEach { it.completeExceptionally(reason) }
        pending.clear()
        publishStatus?.completeExceptionally(reason)
    }

    private suspend fun publish() {
        // The server is told the new size before the writer starts using it; the SetChunkSize
        // message itself still goes out at the old size.
        writeMessages(listOf(SetChunkSize(0, CHUNK_SIZE)))
        writer.chunkSize = CHUNK_SIZE
        // The read loop starts in client's scope before connect is sent, so that connect's _result
        // can be received.
        readLoop = client.launch {
            val error: Throwable = try {
                readMessages()
                EOFException()
            } catch (e: Throwable) {
                e
            }
            failPending(error)
            // closed is read before close() sets it, which separates a close asked for elsewhere
            // from one caused by this loop's failure.
            val closedHere = closed
            close()
            // A close asked for here ends the read loop too: that is no connection error.
            onClose(if (closedHere || error is kotlinx.coroutines.CancellationException) null else error)
        }
        // Only app and tcUrl vary per connection; every other field of the connect object is
        // fixed.
        val connectObject = ConnectObject(client.app, "FMLE/3.0 (compatible; FMSc/1.0)", client.tcUrl, 239.0, 3575.0, 252.0, null, 1.0, 0.0, null, null, null)
        // connect's reply values are not used: only success is awaited, and an _error makes this
        // call throw.
        command("connect", 0, AmfContext.Default.encode(ConnectObject.Companion.serializer(), connectObject))
        val key = client.streamName
        // releaseStream and FCPublish go out in one batch without waiting; their ids get no entry
        // in pending, so any _result for them is dropped.
        writeMessages(listOf(
            CommandMessage(COMMAND_CHUNK_STREAM, 0, writer.transactionId.incrementAndGet(), "releaseStream", timestamp(), null, arrayOf(key)),
            CommandMessage(COMMAND_CHUNK_STREAM, 0, writer.transactionId.incrementAndGet(), "FCPublish", timestamp(), null, arrayOf(key)),
        ))
        val created = command("createStream", 0, null)
        // A missing or non-numeric id fails the connect, with the whole reply shown.
        val id = (created.getOrNull(1) as? Number)?.toInt() ?: throw IOException("createStream returned no stream id: $created")
        streamId = id
        val status = CompletableDeferred<Map<*, *>>()
        // publishStatus is set before publish goes out, so the onStatus reply finds it.
        publishStatus = status
        // publish uses transaction id 0 and is answered by onStatus rather than _result; "live" is
        // the publishing type.
        writeMessages(listOf(CommandMessage(COMMAND_CHUNK_STREAM, id, 0, "publish", timestamp(), null, arrayOf(key, "live"))))
        status.await()
    }

    @Volatile
    private var closed = false

    /**
     * Closing the transport ends the read loop's pending read; the loop then reports through
     * onClose, with null because closed is already true.
     */
    fun close() {
        closed = true
        transport.close()
        selector?.close()
    }

    companion object {
        /**
         * Sent in SetChunkSize during publish and used for every later outgoing message.
         */
        const val CHUNK_SIZE = 4096

        /**
         * Connects to rtmp[s|t|ts]://host[:port]/app/streamKey and publishes streamKey; returns once the
         * server answered NetStream.Publish.Start. The connection runs in [context].
         */
        @JvmStatic
        suspend fun connect(url: String, context: CoroutineContext, onClose: (Throwable?) -> Unit): AmfConnection {
            val uri = URI(url)
            val tunnel = uri.scheme == "rtmpt" || uri.scheme == "rtmpts"
            val secure = uri.scheme == "rtmps" || uri.scheme == "rtmpts"
            val host = uri.host ?: throw IllegalArgumentException("No host in $url")
            // Example: rtmps with no port uses 443, rtmpts 443, rtmpt 80 and rtmp 1935.
            val port = if (uri.port > 0) uri.port else if (secure) 443 else if (tunnel) 80 else 1935
            // Example: /live/app2/key?x=1 gives the path live/app2/key, the app live/app2 and the
            // key key?x=1, since the query stays on the key.
            val path = uri.rawPath.trim('/')
            val split = path.lastIndexOf('/')
            // split > 0 requires a non-empty app before the last slash, so a path of just /key is
            // rejected.
            require(split > 0) { "The URL must name an application and a stream key: $url" }
            val app = path.substring(0, split)
            val key = path.substring(split + 1) + (uri.rawQuery?.let { "?$it" } ?: "")
            // The new Job is a child of the caller's job, so cancelling the caller also cancels
            // the read loop launched in client. tcUrl is rebuilt with the explicit port.
            val client = Client(context + Job(context[Job]), key, app, "${uri.scheme}://$host:$port/$app")
            val connection = if (tunnel) {
                // The tunnel speaks http or https to the same host and port, and the session's job
                // is used as socketContext.
                val session = openClientSession(URLBuilder("${if (secure) "https" else "http"}://$host:$port"), ValueTimeMark(MonotonicClock.elapsedNanos()))
                AmfConnection(null, session, session.coroutineContext[Job]!!, CountedByteReadChannel(session.input), session.output, client, onClose)
            } else {
                val selector = SelectorManager(Dispatchers.IO)
                // If the connect or the TLS upgrade fails, the selector is closed before
                // rethrowing.
                val socket: Socket = try {
                    aSocket(selector).tcp().connect(host, port).let { if (secure) it.tls(context) { serverName = host } else it }
                } catch (e: Throwable) {
                    selector.close()
                    throw e
                }
                // openWriteChannel(false) turns autoflush off, so bytes go out only at the
                // explicit flushes in writeMessages and handshake.
                AmfConnection(selector, socket, socket.socketContext, CountedByteReadChannel(socket.openReadChannel()), socket.openWriteChannel(false), client, onClose)
            }
            try {
                connection.handshake()
                connection.publish()
            } catch (e: Throwable) {
                // On any failure the transport is closed and the read loop, if it has started, is
                // cancelled; the loop still runs failPending and reports null to onClose, since
                // closed is set.
                connection.close()
                connection.readLoop?.cancel()
                throw e
            }
            return connection
        }
    }
}
