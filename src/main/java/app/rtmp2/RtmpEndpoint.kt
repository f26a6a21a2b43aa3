/*
 * Streams encoded frames as FLV tags over an RTMP session. open must come first, since write and
 * read need a session. startStream resets the per-stream state and queues onMetaData. Each write
 * picks a packetizer by MIME, sends onMetaData once, and passes every tag through writeChunk,
 * which counts the tag and then writes it. The counters are shared with metrics under lock, and
 * session calls run one at a time through sessionMutex.
 */
package app.rtmp2

import android.media.MediaFormat
import app.amf.AmfConnection
import app.endpoint.Endpoint
import app.media2.MutableFrame
import app.media3.MediaDescriptor
import app.rtmp.RtmpSession
import app.frames.FramePacketizer
import app.media.config.DecoderConfig
import app.plugin.MediaPluginHandler
import codec.config.CodecFunctionDispatcher
import format.FourCc
import media.codec.BasicConfig
import media.codec.ExtendedConfig
import flv.FlvTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.milliseconds
import H2.AudioSourceConfig
import R.DelegatingHandler
import media.flv.audio.SoundSize
import media.flv.audio.SoundRate
import media.flv.audio.SoundType
import media.flv.data.FlvData
import java.io.IOException

/**
 * Publishes H.264 (HEVC, AV1 and VP9 as enhanced RTMP) and AAC frames to an RTMP server over an [AmfConnection]: onMetaData first, then
 * each track's sequence header before its first frame (video starts at a key frame), timestamps in
 * ms from the first frame. Counts what it writes (RtmpCloseHandler variant 0).
 */
class RtmpEndpoint : Endpoint {
    /**
     * Guards the counters below, which metrics and countBytes read and update under it.
     */
    @JvmField
    val lock = Any()

    @JvmField var packetCount = 0L
    @JvmField var byteCount = 0L
    @JvmField var audioPacketCount = 0L
    @JvmField var audioByteCount = 0L
    @JvmField var videoPacketCount = 0L
    @JvmField var videoByteCount = 0L

    /**
     * Null before open and after close. write, read and so writeChunk throw IOException("Not
     * connected") while it is null.
     */
    @JvmField
    var session: RtmpSession? = null

    override val connected = MutableStateFlow(false)
    override val errors = MutableStateFlow<Throwable?>(null)

    /**
     * writeChunk runs this before the write, so a tag is counted even if its write then throws.
     */
    private val countTag = RtmpCloseHandler(this, 0)
    private val videoPacketizer = rtmp.RtmpSession(0) // the AVC packetizer (buildFrames)

    /** The AAC packetizer: the AudioSpecificConfig (csd-0) as sequence header, then the raw frame, in legacy tags. */
    private val audioPacketizer = DelegatingHandler(AudioSourceConfig(SoundRate.F_44100HZ, SoundSize.S_16BITS, SoundType.STEREO))

    /**
     * Enhanced-RTMP video: MediaPluginHandler's packetizer with the codec's FourCC and its decoder configuration
     * record (CodecFunctionDispatcher 22: hvcC from the VPS, SPS and PPS; 23: av1C, the codec-specific data; any
     * kind above 23: vpcC from the MediaFormat).
     */
    private val extendedVideo = mapOf(
        MediaFormat.MIMETYPE_VIDEO_HEVC to MediaPluginHandler(0, ExtendedConfig(FourCc.HEVC), CodecFunctionDispatcher(22)),
        MediaFormat.MIMETYPE_VIDEO_AV1 to MediaPluginHandler(0, BasicConfig(FourCc.AV1), CodecFunctionDispatcher(23)),
        MediaFormat.MIMETYPE_VIDEO_VP9 to MediaPluginHandler(0, BasicConfig(FourCc.VP9), CodecFunctionDispatcher(24)),
    )
    private var openedAt = 0L
    /**
     * -1 until the first written frame of a stream; later timestamps count from it.
     */
    private var firstTimestampUs = -1L
    /**
     * False until a video frame's tags are built. While it is false, non-key video frames are
     * dropped and the next frame's tags start with the sequence header.
     */
    private var videoStarted = false
    private var audioStarted = false
    /**
     * Non-null from startStream until write() sends it; the describe methods add to it only in
     * that window.
     */
    private var metadata: MutableMap<String, Any?>? = null

    override val metrics: RtmpEndpointMetrics
        get() = synchronized(lock) {
            val uptime = if (openedAt == 0L) 0L else System.currentTimeMillis() - openedAt
            // Uptime goes in as nanoseconds shifted left one bit: 1500 ms gives 1_500_000_000 shl
            // 1 = 3_000_000_000.
            RtmpEndpointMetrics(uptime.milliseconds.inWholeNanoseconds shl 1, packetCount, 0, byteCount, 0,
                mapOf("audioPackets" to audioPacketCount, "audioBytes" to audioByteCount, "videoPackets" to videoPacketCount, "videoBytes" to videoByteCount))
        }

    override suspend fun open(descriptor: MediaDescriptor) = open(descriptor.uri.toString())

    suspend fun open(url: String) {
        val connection = withTimeout(timeout.toLong()) {
            AmfConnection.connect(url, Dispatchers.IO + SupervisorJob()) { RtmpCloseHandler(this@RtmpEndpoint, 1).invoke(it) }
        }
        session = RtmpSession(connection)
        openedAt = System.currentTimeMillis()
        errors.value = null
        connected.value = true
    }

    override suspend fun startStream() {
        // Reset so the next frames start again with a key frame, sequence headers and timestamps
        // from zero.
        firstTimestampUs = -1L
        videoStarted = false
        audioStarted = false
        metadata = LinkedHashMap<String, Any?>().apply { put("duration", 0.0) }
    }

    override suspend fun write(frame: MutableFrame) {
        session ?: throw IOException("Not connected")
        val mime = frame.format.getString(MediaFormat.KEY_MIME)
        val tags: List<FlvData> = when (mime) {
            MediaFormat.MIMETYPE_VIDEO_AVC, in extendedVideo.keys -> {
                // Video before the first key frame is dropped without touching timestamps or
                // metadata.
                if (!videoStarted && !frame.isKeyFrame) return
                describeVideo(frame.format)
                // AVC has no entry in extendedVideo and falls back to the legacy packetizer.
                val packetizer: FramePacketizer = extendedVideo[mime] ?: videoPacketizer
                @Suppress("UNCHECKED_CAST")
                (packetizer.buildFrames(frame, !videoStarted) as List<FlvData>).also { videoStarted = true }
            }
            MediaFormat.MIMETYPE_AUDIO_AAC -> {
                describeAudio(frame.format)
                // Audio needs no key frame; the first AAC frame of a stream carries the sequence
                // header.
                audioPacketizer.buildFrames(frame, !audioStarted).also { audioStarted = true }
            }
            else -> throw IllegalArgumentException("RTMP carries no $mime in this app")
        }
        // Runs after describeVideo or describeAudio, so onMetaData holds the first frame's track.
        // Tracks first seen later are never added, because metadata is null by then.
        write()
        if (firstTimestampUs < 0) firstTimestampUs = frame.timestampUs
        // A first frame at 5_000_000 µs and a later one at 5_033_000 µs give 33 ms; an earlier
        // frame clamps to 0.
        val timestamp = ((frame.timestampUs - firstTimestampUs) / 1000).coerceAtLeast(0).toInt()
        for (body in tags) {
            writeChunk(this, FlvTag(timestamp, body))
        }
    }

    /** Sends the onMetaData gathered since startStream, once, before the first tag. */
    suspend fun write() {
        val sent = metadata ?: return
        // Cleared before the send, so onMetaData goes out at most once per stream even if
        // writeMetadata throws.
        metadata = null
        read { it.connection.writeMetadata(sent) }
    }

    /** The library's write with the stream index: RTMP tells the tracks apart by the frame's format. */
    suspend fun writeFrame(frame: MutableFrame, streamPid: Int) = write(frame)

    /** Runs [block] on the open session, one block at a time. */
    suspend fun <T> read(block: suspend (RtmpSession) -> T): T = sessionMutex.withLock {
        block(session ?: throw IOException("Not connected"))
    }

    /** Adds [bytes] written outside the tags to the byte count. */
    suspend fun countBytes(bytes: Long) {
        synchronized(lock) { byteCount += bytes }
    }

    suspend fun stats(): RtmpEndpointMetrics = metrics

    private val sessionMutex = Mutex()

    private fun describeVideo(format: MediaFormat) {
        metadata?.apply {
            put("width", format.getInteger(MediaFormat.KEY_WIDTH).toDouble())
            put("height", format.getInteger(MediaFormat.KEY_HEIGHT).toDouble())
            // The legacy codec id for AVC, the FourCC for the enhanced-RTMP codecs.
            put("videocodecid", extendedVideo[format.getString(MediaFormat.KEY_MIME)]?.let { ((it.primary as DecoderConfig).format.code).toDouble() } ?: 7.0)
        }
    }

    private fun describeAudio(format: MediaFormat) {
        metadata?.apply {
            // 10 is the FLV sound format number for AAC.
            put("audiocodecid", 10.0)
            put("audiosamplerate", format.getInteger(MediaFormat.KEY_SAMPLE_RATE).toDouble())
            // Any format with two or more channels reports stereo as true.
            put("stereo", format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) > 1)
        }
    }

    override suspend fun stopStream() {
        val current = session ?: return
        current.unpublish()
    }

    override suspend fun close() {
        session?.close()
        session = null
        connected.value = false
    }

    companion object {
        /** How long open waits for the server (ms). */
        @JvmField
        val timeout = 10_000

        /** Writes one FLV tag on the endpoint's connection and counts it (RtmpCloseHandler variant 0). */
        @JvmStatic
        suspend fun writeChunk(endpoint: RtmpEndpoint, tag: FlvTag) {
            endpoint.countTag.invoke(tag)
            endpoint.read { it.connection.writeTag(tag) }
        }
    }
}
