/*
 * Drives one MediaCodec encoder through CodecState. configure creates the codec or resets it,
 * start runs it, stop halts it, and release frees it and cancels the coroutine scope. Both input
 * paths end in processOutput. It copies codec-config buffers aside, picks each frame's parameter
 * sets, and lends the codec's output buffer to the listener until the frame is closed. state is
 * the signal shared with the drain coroutine: moving it away from STARTED is how draining ends.
 * queueInputFrame, stop, reset and release run their codec work inside lockedRunner.
 */
package app.codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.util.Log
import android.view.Surface
import app.media2.MutableFrame
import app.media2.MutableRawFrame
import collections.splitParamSets
import frame.FrameExtra
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import media.aac.config.AudioConfigUtil
import media.aac.config.AudioObjectType
import media.aac.config.SamplingFrequency
import java.nio.ByteBuffer

/**
 * A MediaCodec encoder. Audio runs in ByteBuffer mode ([feedLoop] queues raw PCM frames and drains
 * the output); video takes its input from [inputSurface] (the camera's "stream" target) and a drain
 * coroutine pulls the output. Every encoded buffer goes to [listener] as a [MutableFrame] that
 * carries the output format's codec-specific data and gives the buffer back on close.
 */
class EncoderHandle(
    val isVideo: Boolean,
    private val listener: (MutableFrame) -> Unit,
    private val errorListener: (Throwable) -> Unit,
) {
    val TAG = if (isVideo) "VideoEncoder" else "AudioEncoder"
    val mutex = Mutex()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and IO threads carry the
     * blocking dequeue calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var drainJob: Job? = null
    /**
     * The last configured format, kept for reset and updated by the bitrate setter.
     */
    private var format: MediaFormat? = null
    /**
     * A copy of the latest BUFFER_FLAG_CODEC_CONFIG buffer, used when the output format has no csd
     * entries.
     */
    private var configBuffers: List<ByteBuffer> = emptyList()

    /**
     * Volatile because the drain coroutine reads it on an IO thread while other callers write it.
     */
    @Volatile
    var state = CodecState.IDLE
        private set

    lateinit var codec: MediaCodec
        private set

    /** The encoder's input surface (video only); null where the platform gives none. */
    var inputSurface: Surface? = null
        private set

    /** The configured bitrate in b/s; setting it on a running video encoder changes it live. */
    var bitrate: Int = 0
        set(value) {
            field = value
            // Also written into the saved format, so a later reset configures with the new rate.
            format?.setInteger(MediaFormat.KEY_BIT_RATE, value)
            if (state == CodecState.STARTED) {
                // Only a started codec takes live parameters; in other states the new value
                // reaches the codec at the next configure.
                codec.setParameters(Bundle().apply { putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, value) })
            }
        }

    /** Creates (once) and configures the codec with [mediaFormat]. */
    fun configure(mediaFormat: MediaFormat) {
        // Reconfiguring a running codec is refused; stop or reset it first.
        if (state == CodecState.STARTED) throw IllegalStateException("$TAG is running")
        // A new codec is created on first use and after release, since a released MediaCodec
        // cannot be reused; the format's MIME type picks the encoder.
        if (!::codec.isInitialized || state == CodecState.RELEASED) {
            codec = MediaCodec.createEncoderByType(mediaFormat.getString(MediaFormat.KEY_MIME)!!)
        } else if (state != CodecState.IDLE) {
            // From CONFIGURED, STOPPED or ERROR, the codec is returned to its uninitialised state
            // before configure is called again.
            codec.reset()
        }
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        format = mediaFormat
        // Going through the setter also writes the rate back into format; state is not STARTED
        // here, so no live change is made.
        bitrate = mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE)
        if (isVideo) {
            // A surface from an earlier configure is released before it is replaced; MediaCodec
            // allows createInputSurface only after configure and before start.
            inputSurface?.release()
            inputSurface = try {
                codec.createInputSurface()
            } catch (e: Throwable) {
                // Without a surface the video encoder still reaches CONFIGURED, with inputSurface
                // left null.
                Log.w(TAG, "No input surface: ${e.message}", null)
                null
            }
        }
        state = CodecState.CONFIGURED
    }

    suspend fun start() {
        // Starting twice does nothing; any other state but CONFIGURED throws, so a stopped codec
        // needs reset before it can start again.
        if (state == CodecState.STARTED) return
        if (state != CodecState.CONFIGURED) throw IllegalStateException("$TAG is not configured: $state")
        codec.start()
        state = CodecState.STARTED
        if (isVideo) {
            // Only video gets a drain coroutine; audio output comes out through feedLoop.
            drainJob = scope.launch {
                val info = MediaCodec.BufferInfo()
                // The loop ends when the scope is cancelled or when stop moves state away from
                // STARTED, which stop does before joining this job.
                while (isActive && state == CodecState.STARTED) {
                    try {
                        // Waits up to 10 ms for output. Negative indexes (try again, format or
                        // buffers changed) carry no frame, so the loop pauses 5 ms and polls
                        // again.
                        val index = codec.dequeueOutputBuffer(info, 10_000L)
                        if (index >= 0) processOutput(codec, index, info) else delay(5)
                    } catch (e: Throwable) {
                        // Errors raised once state has left STARTED are dropped. A live error sets
                        // ERROR through handleError, which ends the loop at its next check.
                        if (state == CodecState.STARTED) handleError(e)
                    }
                }
            }
        }
    }

    /** Encodes one raw PCM frame (audio); the frame is closed afterwards. */
    suspend fun queueInputFrame(frame: MutableRawFrame) = lockedRunner {
        // One FrameInfoHolder is created on the first frame and reused for every later frame.
        feedLoop(frame, frameInfo ?: FrameInfoHolder(codec).also { frameInfo = it })
    }

    private var frameInfo: FrameInfoHolder? = null

    /** Stops the codec; a frame being encoded is finished first. */
    suspend fun stop() {
        if (state != CodecState.STARTED) return
        // State changes first, so the drain loop stops dequeuing before the codec is stopped.
        state = CodecState.STOPPED
        // Joining the job means no dequeue is in flight when codec.stop is called.
        drainJob?.cancelAndJoin()
        drainJob = null
        lockedRunner { codec.stop() }
    }

    /** Back to CONFIGURED with the last format, ready to start again. */
    suspend fun reset() {
        // stop does nothing unless the codec is STARTED, so reset also works from CONFIGURED,
        // STOPPED or ERROR.
        stop()
        // With no format saved nothing happens, and state stays as stop left it.
        lockedRunner { format?.let { configure(it) } }
    }

    suspend fun release() {
        stop()
        lockedRunner {
            // Skips a codec that was never created or was already released, so release can be
            // called twice.
            if (::codec.isInitialized && state != CodecState.RELEASED) codec.release()
            inputSurface?.release()
            inputSurface = null
            state = CodecState.RELEASED
        }
        scope.cancel()
    }

    /** Hands output buffer [index] on as a frame; codec-config buffers are kept as the frames' extra. */
    fun processOutput(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        val buffer = codec.getOutputBuffer(index)!!
        // A codec-config buffer holds no media. Its bytes are copied out because the codec buffer
        // goes back at once, and no frame is sent for it.
        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
            // The copy spans offset to offset plus size of the codec buffer; flip leaves it
            // readable from position 0.
            configBuffers = listOf(ByteBuffer.allocate(info.size).put(buffer.duplicate().apply {
                position(info.offset); limit(info.offset + info.size)
            }).flip() as ByteBuffer)
            codec.releaseOutputBuffer(index, false)
            return
        }
        // Position and limit mark the valid bytes: offset 0 and size 1200 leave exactly 1200
        // readable bytes.
        buffer.position(info.offset)
        buffer.limit(info.offset + info.size)
        val outputFormat = codec.outputFormat
        // Parameter sets come first from csd-0 to csd-2 of the output format, then from the saved
        // config buffer, then for AAC only from a config built from rate and channels. If all are
        // empty, the frame gets no extra.
        val csd = (0..2).mapNotNull { outputFormat.getByteBuffer("csd-$it") }.ifEmpty { configBuffers }
            .ifEmpty { listOfNotNull(audioSpecificConfig(outputFormat)) }
        val frame = MutableFrame().apply {
            rawBuffer = buffer
            timestampUs = info.presentationTimeUs
            isKeyFrame = info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0
            // One parameter set a buffer, as AVC's csd-0/csd-1: HEVC's single csd-0 holds VPS, SPS and PPS.
            extra = if (csd.isEmpty()) null else FrameExtra(if (outputFormat.getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_VIDEO_HEVC) csd.flatMap(::splitParamSets) else csd)
            format = outputFormat
            // The output buffer goes back to the codec only when the frame is closed, so the
            // listener holds it until then.
            onClosed = { _: Any? -> codec.releaseOutputBuffer(index, false) }
        }
        try {
            listener(frame)
        } catch (e: Throwable) {
            // A listener that throws would never close the frame, so it is closed here to return
            // the buffer, and the error is reported like a codec failure.
            frame.close()
            handleError(e)
        }
    }

    /**
     * The AAC-LC AudioSpecificConfig of [format] (object type 2, rate index, channels), for an
     * encoder that gives no csd-0.
     */
    private fun audioSpecificConfig(format: MediaFormat): ByteBuffer? {
        if (format.getString(MediaFormat.KEY_MIME) != MediaFormat.MIMETYPE_AUDIO_AAC) return null
        val rate = AudioConfigUtil.getSampleRateFromHz(format.getInteger(MediaFormat.KEY_SAMPLE_RATE))
        // A rate without a table index (EXPLICIT) gives no config.
        val rateIndex = rate.takeIf { it != SamplingFrequency.EXPLICIT }?.index ?: return null
        val channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        // The two bytes pack 5 bits of object type, 4 of rate index and 4 of channel count. Object
        // type 2, index 4 and 2 channels give 0x12 then 0x10.
        return ByteBuffer.wrap(byteArrayOf(((AudioObjectType.AAC_LC.value shl 3) or (rateIndex shr 1)).toByte(), (((rateIndex and 1) shl 7) or (channels shl 3)).toByte()))
    }

    fun handleError(error: Throwable) {
        Log.e(TAG, "Encoder error: ${error.message}", error)
        // ERROR leaves the codec untouched; reset or restartCodec reconfigures it from the saved
        // format.
        state = CodecState.ERROR
        errorListener(error)
    }

    /**
     * A codec in ERROR, STOPPED or STARTED comes back running with the last format. With no format
     * saved, start throws unless the state was already CONFIGURED.
     */
    suspend fun restartCodec() {
        reset()
        start()
    }
}
