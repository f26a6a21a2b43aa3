/*
 * Turns encoded frames into MPEG-TS through a TsMuxer and sends the result over a coroutine SRT
 * socket. Bytes that do not fill a whole message wait in pending until later packets complete one,
 * or until stopStream sends them. open connects and ties the socket's completion to connected and
 * errors. startStream begins a new transport stream, and close drops the socket.
 */
package app.endpoint.srt

import android.media.MediaFormat
import app.endpoint.Endpoint
import app.media2.MutableFrame
import app.media3.MediaDescriptor
import app.srt.CoroutineSrtSocket
import app.srt.connect
import io.github.thibaultbee.srtdroid.core.models.SrtUrl
import io.github.thibaultbee.srtdroid.core.models.Stats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Publishes H.264/HEVC and AAC frames over SRT (caller mode) as MPEG-TS, 7 packets (1316 bytes) a
 * message. Key frames carry the parameter sets in band.
 */
class SrtEndpoint : Endpoint {
    /** The socket of the current connection, for the adaptive bitrate's statistics. */
    class Connection {
        @JvmField
        var socket: CoroutineSrtSocket? = null

        /**
         * Reads the field on every call, so holders of the supplier see a later reconnect or
         * close.
         */
        @JvmField
        val socketSupplier: () -> CoroutineSrtSocket? = { socket }
    }

    @JvmField
    val connection = Connection()

    override val connected = MutableStateFlow(false)
    override val errors = MutableStateFlow<Throwable?>(null)

    /**
     * Replaced on each startStream, which restarts the PIDs, continuity counters and first
     * timestamp.
     */
    private var muxer = TsMuxer()
    /**
     * Holds whole TS packets not yet sent; after a write it never keeps a full message's worth or
     * more.
     */
    private val pending = java.io.ByteArrayOutputStream()

    /**
     * Zeroed Stats are returned while no socket is open.
     */
    override val metrics: Any
        get() = connection.socket?.socket?.bistats(false, true) ?: Stats(0, 0, 0.0)

    override suspend fun open(descriptor: MediaDescriptor) = open(descriptor.uri.toString())

    suspend fun open(url: String) {
        val socket = CoroutineSrtSocket(Dispatchers.IO)
        socket.connect(SrtUrl(url))
        connection.socket = socket
        // When the socket's coroutine context completes, the endpoint reports itself disconnected
        // and keeps any failure cause for later sends to rethrow.
        socket.coroutineContext.invokeOnCompletion { cause ->
            connected.value = false
            if (cause != null) errors.value = cause
        }
        // errors is cleared only after the connect succeeded; a connect that throws leaves the
        // earlier error in place.
        errors.value = null
        connected.value = true
    }

    override suspend fun startStream() {
        muxer = TsMuxer()
        pending.reset()
    }

    override suspend fun write(frame: MutableFrame) {
        // Writing before open or after close fails here instead of on the socket.
        val socket = connection.socket ?: throw IOException("Not connected")
        val mime = frame.format.getString(MediaFormat.KEY_MIME)
        val packets = when (mime) {
            MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_VIDEO_HEVC -> {
                val kind = if (mime == MediaFormat.MIMETYPE_VIDEO_AVC) TsMuxer.Kind.H264 else TsMuxer.Kind.HEVC
                // Parameter sets go in front of key frames only; duplicates leave the positions of
                // the shared extra buffers untouched.
                val parameterSets = if (frame.isKeyFrame) frame.extra?.fetch { sets -> sets.map { it.duplicate() } }.orEmpty() else emptyList()
                // The access unit is the parameter sets followed by the frame: 50 bytes of sets
                // and a 4000-byte frame make 4050 bytes.
                val size = parameterSets.sumOf { it.remaining() } + frame.rawBuffer.remaining()
                val data = ByteBuffer.allocate(size)
                parameterSets.forEach { data.put(it) }
                data.put(frame.rawBuffer.duplicate()).flip()
                muxer.mux(kind, data, frame.timestampUs, frame.isKeyFrame)
            }
            MediaFormat.MIMETYPE_AUDIO_AAC -> {
                // AAC needs the frame's first extra buffer as its config; the muxer reads the
                // frame data through its own duplicate.
                val config = frame.extra!!.fetch { it[0].duplicate() }
                muxer.muxAac(config, frame.rawBuffer, frame.timestampUs)
            }
            else -> throw IllegalArgumentException("SRT carries no $mime in this app")
        }
        pending.write(packets)
        val bytes = pending.toByteArray()
        var offset = 0
        // Pending bytes are always whole 188-byte packets. Sixteen packets (3008 bytes) send two
        // 1316-byte messages and keep 376 bytes, two packets, for the next write.
        while (bytes.size - offset >= PAYLOAD_SIZE) {
            try {
                socket.send(bytes, offset, PAYLOAD_SIZE)
            } catch (e: Exception) {
                // A lost connection closes the socket first: its cause tells more than the failed send.
                throw errors.value ?: e
            }
            offset += PAYLOAD_SIZE
        }
        pending.reset()
        // The unsent tail is copied back to the start of pending.
        pending.write(bytes, offset, bytes.size - offset)
    }

    override suspend fun stopStream() {
        val socket = connection.socket ?: return
        // The tail is shorter than one message, so it goes out as a single smaller message.
        if (pending.size() > 0) {
            val bytes = pending.toByteArray()
            socket.send(bytes, 0, bytes.size)
            pending.reset()
        }
    }

    override suspend fun close() {
        // pending is not sent here; stopStream must run first for the tail to go out.
        connection.socket?.socket?.close()
        connection.socket = null
        connected.value = false
    }

    companion object {
        const val PAYLOAD_SIZE = 7 * TsMuxer.PACKET_SIZE
    }
}
