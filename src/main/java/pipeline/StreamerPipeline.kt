/*
 * Ties a camera input and a microphone input to one streaming endpoint and drives them through
 * configuration, start, stop and release. attachOutput must run first, because configuring,
 * streaming and rotation all reach the lateinit output. A failed start is published on errors
 * before it is rethrown, and isStreaming follows start and stop. release raises a flag once, so
 * later starts are refused.
 */
package pipeline

import android.content.Context
import android.util.Log
import app.audio.AudioInput
import app.video.VideoInput
import encoding.AudioEncoderConfig
import encoding.VideoEncoderConfig
import endpoint.StreamEndpoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import preview.SurfaceProcessorFactory
import video.AudioFlow
import video.StatusFlow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The streamer's core: the camera ([videoInput]) and the microphone ([audioInput]) feeding the
 * encoding [output]. Streaming starts and stops the inputs together with the output.
 */
class StreamerPipeline(
    context: Context,
    val audioInputMode: AudioInputMode,
    surfaceProcessorFactory: SurfaceProcessorFactory,
    val dispatcherProvider: DispatcherProvider,
) {
    /**
     * Set once by release; startStream checks it so a released pipeline cannot start again.
     */
    val released = AtomicBoolean(false)
    val videoInput = VideoInput(context, surfaceProcessorFactory, dispatcherProvider)
    /**
     * The microphone reads on its own one-thread IO dispatcher named AudioInput, so its blocking
     * reads do not occupy the streamer's context.
     */
    val audioInput = AudioInput(dispatcherProvider.provide("AudioInput"))
    private val _errors = MutableStateFlow<Throwable?>(null)
    val errors: Flow<Throwable?> = _errors
    private val _isStreaming = MutableStateFlow(false)

    /** True while streaming. */
    val isStreaming: StateFlow<Boolean> = _isStreaming
    /**
     * Unset until attachOutput; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var output: StreamEndpoint
        private set

    fun getController(): AudioInput = audioInput

    fun status(): StatusFlow = isStreaming

    fun audioFlow(): AudioFlow = audioInput

    suspend fun attachOutput(output: StreamEndpoint) {
        this.output = output
        // Routes every captured audio frame straight to this output; a later attach replaces the
        // route.
        audioInput.frameListener = { output.endpointWriteAudio(it) }
    }

    suspend fun configureAudio(config: AudioEncoderConfig) {
        audioInput.configure(config)
        output.configureAudio(config)
    }

    suspend fun configureVideo(config: VideoEncoderConfig) {
        output.configureVideo(config)
        // Runs after the output is configured, so the camera gets the surface of the encoder just
        // set up; a missing encoder passes null.
        videoInput.setEncoderSurface(output.videoEncoder?.inputSurface)
        // A camera failure is only logged, so the output keeps its new video configuration.
        runCatching { videoInput.configure(config.fps) }
            .onFailure { Log.w(TAG, "Can't configure the camera: ${it.message}", null) }
    }

    /** Starts the output, then the camera's stream target and the microphone's feed. */
    suspend fun startStream() {
        if (released.get()) throw IllegalStateException("Pipeline is released")
        try {
            output.start()
            // A stopped encoder was reset, which gives it a new input surface.
            videoInput.setEncoderSurface(output.videoEncoder?.inputSurface)
            // The camera stream starts only when a source is set; audio capture starts regardless.
            if (videoInput.sourceFlow.value != null) videoInput.startStream()
            audioInput.startCapture()
            audioInput.streamer.active.value = true
            _isStreaming.value = true
        } catch (e: Throwable) {
            // Published before stopping, so collectors of errors see the failure even though the
            // exception is also rethrown.
            _errors.value = e
            // Undoes whichever steps had already started before the failure.
            stopStream()
            throw e
        }
    }

    suspend fun stopStream() {
        audioInput.streamer.active.value = false
        // A failure while stopping the camera is swallowed, so the output still stops and
        // isStreaming still turns false.
        runCatching { videoInput.stop() }
        output.stopStream()
        _isStreaming.value = false
    }

    suspend fun switchInput(index: Int) {
        Log.i(TAG, "switchInput($index): one camera and one microphone input", null)
    }

    fun setTargetRotation(rotation: Int) {
        videoInput.targetRotation = rotation
        // The same rotation goes to both the camera and the output so they agree.
        output.targetRotation = rotation
    }

    /** Stops, then releases the inputs and the output; later calls do nothing. */
    suspend fun release() {
        // getAndSet lets only the first caller go on to release, even when calls race.
        if (released.getAndSet(true)) return
        releaseResources()
    }

    suspend fun releaseResources() {
        // Each step is wrapped so that one failure does not keep the later resources from being
        // released. Stopping comes first, so nothing is running while the inputs and output are
        // released.
        runCatching { stopStream() }
        runCatching { videoInput.release() }
        runCatching { audioInput.release() }
        runCatching { output.release() }
    }

    companion object {
        const val TAG = "StreamerPipeline"
    }
}
