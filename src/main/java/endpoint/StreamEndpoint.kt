/*
 * Owns the encoding half of a streaming pipeline: it configures the audio and video encoders,
 * opens an endpoint chosen from a descriptor, and runs the streaming session. Encoder output goes
 * into two unbounded queues, which one writer coroutine per queue drains into the endpoint under
 * writeMutex. Raw frames reach the encoders only while isStreaming is true, so start must follow
 * configuration and attachSource. mutexHolder guards stopping and release, and released makes
 * release run only once.
 */
package endpoint

import android.content.Context
import android.util.Log
import app.base.BitrateRegulatorController
import app.codec.EncoderHandle
import app.encode.release.ReleaseAudioEncoder
import app.encode.release.ReleaseVideoEncoder
import app.encode.release.ReleaseWithCallback
import app.encode.release.ReleaseWithMutex
import app.encode.release.ResetAudioEncoder
import app.encode.release.ResetVideoEncoder
import app.encode.release.StopCaptureStep
import app.endpoint.Endpoint
import app.endpoint.EndpointSource
import app.media2.MutableFrame
import app.media2.MutableRawFrame
import app.media3.MediaDescriptor
import app.protocol.UriSchemeResolver
import encoding.AudioEncoderConfig
import encoding.VideoEncoderConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import pipeline.DispatcherProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The pipeline's encoding output: the audio and video encoders, the endpoint that the descriptor's
 * URI picks (UriSchemeResolver.create) and the bitrate regulator. Encoded frames wait in
 * [audioChannel] / [videoChannel] until a writer hands them to the endpoint.
 */
class StreamEndpoint(
    private val context: Context,
    private val endpointFactory: UriSchemeResolver,
    /** The display rotation at creation (Surface.ROTATION_*). */
    var targetRotation: Int,
    val dispatcherProvider: DispatcherProvider,
) {
    /** The encoded frames of one encoder, waiting for the endpoint. */
    class FrameQueue {
        /**
         * The queue is unlimited, so encoder callbacks never suspend, and frames pile up here
         * until a writer runs.
         */
        val queue = Channel<MutableFrame>(Channel.UNLIMITED)
    }

    val mutexHolder = Mutex()
    val released = AtomicBoolean(false)
    val audioChannel = FrameQueue()
    val videoChannel = FrameQueue()
    /**
     * SupervisorJob keeps one failed child, such as a writer or a collector, from cancelling the
     * others.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default)
    private val writeMutex = Mutex()
    private val _isStreaming = MutableStateFlow(false)
    val isStreaming: StateFlow<Boolean> = _isStreaming
    private val _isOpen = MutableStateFlow(false)
    val isOpen: StateFlow<Boolean> = _isOpen

    /** Whether the endpoint is open, as ReleaseOutputStep collects it. */
    val outputChannel: StateFlow<Boolean> get() = isOpen
    /**
     * A StateFlow keeps only the latest error, and setting the same Throwable again emits nothing.
     */
    private val _errors = MutableStateFlow<Throwable?>(null)
    val errors: Flow<Throwable?> = _errors
    private var writers: List<Job> = emptyList()
    private var endpointJobs: List<Job> = emptyList()

    var audioEncoder: EncoderHandle? = null
        private set
    var videoEncoder: EncoderHandle? = null
        private set
    var audioConfig: AudioEncoderConfig? = null
        private set
    var videoConfig: VideoEncoderConfig? = null
        private set

    /** The endpoint opened by [attachSource], null while closed. */
    var currentEndpoint: Endpoint? = null
        private set

    /** The current endpoint, as the bitrate regulator reads it. */
    val endpoint = EndpointSource { currentEndpoint }

    /** The bitrate regulator; its loop runs while streaming. */
    var regulatorController: BitrateRegulatorController? = null

    /**
     * Output frames go to the queue that matches isVideo. trySend on an unlimited channel fails
     * only once the channel is closed, and then the frame is closed here because no writer will
     * take it.
     */
    private fun encoder(isVideo: Boolean) = EncoderHandle(isVideo, { frame ->
        val queue = if (isVideo) videoChannel.queue else audioChannel.queue
        if (queue.trySend(frame).isFailure) frame.close()
    }, { _errors.value = it })

    /** Configures the audio encoder; a running one is restarted when the settings change. */
    suspend fun configureAudio(config: AudioEncoderConfig) {
        // An equal config returns before an encoder is even created. audioConfig is set only after
        // configure returns, so a retry after a failure is not skipped.
        if (config == audioConfig) return
        val encoder = audioEncoder ?: encoder(false).also { audioEncoder = it }
        val running = _isStreaming.value
        if (running) encoder.stop()
        encoder.configure(config.toMediaFormat())
        audioConfig = config
        if (running) encoder.start()
    }

    /** Configures the video encoder; a running one is restarted with the new settings. */
    suspend fun configureVideo(config: VideoEncoderConfig) {
        // There is no equality check here, so every call stops, reconfigures and restarts a
        // running encoder.
        val encoder = videoEncoder ?: encoder(true).also { videoEncoder = it }
        val running = _isStreaming.value
        if (running) encoder.stop()
        encoder.configure(config.toMediaFormat())
        videoConfig = config
        if (running) encoder.start()
    }

    /** Opens the endpoint for [descriptor], closing a previous one. */
    suspend fun attachSource(descriptor: MediaDescriptor) = ReleaseWithCallback(this) {
        closeEndpoint()
        val endpoint = endpointFactory.create(descriptor)
        endpoint.open(descriptor)
        currentEndpoint = endpoint
        // Seeded from connected.value, because the collector below only starts once scope
        // schedules it.
        _isOpen.value = endpoint.connected.value
        endpointJobs = listOf(
            scope.launch { endpoint.connected.collect { _isOpen.value = it } },
            scope.launch { endpoint.errors.collect { if (it != null) _errors.value = it } },
        )
    }.invoke()

    /** Starts the encoders, the endpoint's stream, the writers and the regulator. */
    suspend fun start() = ReleaseWithCallback(this) {
        // A second start while already streaming does nothing.
        if (_isStreaming.value) return@ReleaseWithCallback Unit
        val endpoint = currentEndpoint ?: throw IllegalStateException("Endpoint is not open")
        if (audioEncoder == null && videoEncoder == null) throw IllegalStateException("No encoder configured")
        endpoint.startStream()
        writers = listOf(audioChannel, videoChannel).map { channel ->
            scope.launch {
                for (frame in channel.queue) {
                    try {
                        // A failing write is logged and reported through errors, and the loop goes
                        // on with the next frame.
                        writeMutex.withLock { endpoint.write(frame) }
                    } catch (e: Throwable) {
                        Log.w(TAG, "Can't write frame: ${e.message}", null)
                        _errors.value = e
                    } finally {
                        // Each dequeued frame is closed here after its write attempt, whether or
                        // not it was written.
                        frame.close()
                    }
                }
            }
        }
        audioEncoder?.start()
        videoEncoder?.start()
        // Set only after both encoders have started, so raw frames arriving earlier are closed
        // instead of being encoded.
        _isStreaming.value = true
        // Launches the regulator loop only when it has no job, so repeated starts never run two
        // loops.
        regulatorController?.scheduler?.let { if (it.job == null) it.job = it.scope.launch { it.run() } }
    }.invoke()

    /** Stops streaming: regulator, encoders (reset for the next start), writers, endpoint stream. */
    suspend fun stopStream() = ReleaseWithMutex(this).invoke()

    suspend fun flushOutput() {
        if (!_isStreaming.value) return
        // Cleared first, so endpointWriteAudio and endpointWriteVideo start dropping raw frames
        // while teardown goes on.
        _isStreaming.value = false
        regulatorController?.scheduler?.let { it.job?.cancel(); it.job = null }
        audioEncoder?.let { ResetAudioEncoder(it, this).invoke() }
        videoEncoder?.let { ResetVideoEncoder(it, this).invoke() }
        // cancelAndJoin waits until each writer has completely finished, so none is still running
        // when the endpoint stream is stopped.
        writers.forEach { it.cancelAndJoin() }
        writers = emptyList()
        // A failure here is only logged, so flushOutput still returns normally.
        runCatching { currentEndpoint?.stopStream() }
            .onFailure { Log.w(TAG, "Can't stop endpoint stream: ${it.message}", null) }
    }

    suspend fun resetVideoEncoder() {
        videoEncoder?.reset()
    }

    /** Stops streaming and closes the endpoint. */
    suspend fun stop() {
        stopStream()
        mutexHolder.withLock { closeEndpoint() }
    }

    /**
     * Unlike stop, this takes no lock on mutexHolder; a kotlinx Mutex is not reentrant, so this
     * path suits code that already holds that lock.
     */
    suspend fun stopCapture() {
        flushOutput()
        closeEndpoint()
    }

    private suspend fun closeEndpoint() {
        // The collectors are cancelled first, so they stop mirroring the old endpoint's state.
        endpointJobs.forEach { it.cancel() }
        endpointJobs = emptyList()
        // Close errors are swallowed, so the reference and isOpen are still reset.
        currentEndpoint?.let { runCatching { it.close() } }
        currentEndpoint = null
        _isOpen.value = false
    }

    suspend fun <T> runOn(block: suspend () -> T): T = withContext(dispatcherProvider.context) { block() }

    /** Encodes a raw audio frame while streaming; the frame is closed either way. */
    suspend fun endpointWriteAudio(frame: MutableRawFrame) {
        val encoder = audioEncoder
        if (_isStreaming.value && encoder != null) encoder.queueInputFrame(frame) else frame.close()
    }

    /** Encodes a raw video frame (ByteBuffer input) while streaming; the frame is closed either way. */
    suspend fun endpointWriteVideo(frame: MutableRawFrame) {
        val encoder = videoEncoder
        if (_isStreaming.value && encoder != null) encoder.queueInputFrame(frame) else frame.close()
    }

    /** Stops, closes and releases everything; later calls do nothing. */
    suspend fun release() {
        mutexHolder.withLock {
            // getAndSet under the lock lets only the first caller continue. Because withLock is
            // inline, return leaves release itself.
            if (released.getAndSet(true)) return
            StopCaptureStep(this).invoke()
        }
        // The encoders are released after the lock is dropped. Both scopes are then cancelled, so
        // anything launched on them later does not run.
        audioEncoder?.let { ReleaseAudioEncoder(it).invoke() }
        videoEncoder?.let { ReleaseVideoEncoder(it).invoke() }
        regulatorController?.scheduler?.scope?.cancel()
        scope.cancel()
    }

    companion object {
        const val TAG = "EncodingPipelineOutput"
    }
}
