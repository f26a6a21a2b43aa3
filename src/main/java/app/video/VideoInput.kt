/*
 * Serialises source switches, surface changes, start and stop on one mutex, so the camera, its
 * collectors and the stream target change together. Each source gets two collector jobs in scope,
 * and both are replaced on every switch. _isStarted is written through startedCollector. The
 * encoder surface is kept across switches and handed to each new source.
 */
package app.video

import android.content.Context
import android.util.Log
import android.view.Surface
import camera.CameraInfo
import camera.CameraSource
import camera.CameraSourceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pipeline.DispatcherProvider
import preview.SurfaceProcessorFactory
import net.VideoInputConfig
import session.SessionInfo

/**
 * The camera side of the pipeline: holds the current [CameraSource] in [sourceFlow] and gives it
 * the video encoder's input surface as its "stream" target while streaming.
 */
class VideoInput(
    private val context: Context,
    surfaceProcessorFactory: SurfaceProcessorFactory,
    private val dispatcherProvider: DispatcherProvider,
) {
    /** The surface handed to the camera as its stream target. */
    class StreamSurface {
        /**
         * Null while no encoder surface is set; kept across camera switches.
         */
        var value: Surface? = null

        /**
         * Only forgets the reference; the Surface itself is not released here.
         */
        fun release() {
            value = null
        }
    }

    val mutex = Mutex()
    val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default)
    val processor = surfaceProcessorFactory.create()
    val surface = StreamSurface()
    private val _sourceFlow = MutableStateFlow<CameraSource?>(null)
    val sourceFlow: StateFlow<CameraSource?> = _sourceFlow
    private val _isStarted = MutableStateFlow(false)
    val isStarted: StateFlow<Boolean> = _isStarted
    val startedCollector = FlowCollector<Boolean> { _isStarted.value = it }
    private var sourceJobs: List<Job> = emptyList()

    /** The display rotation the stream is filmed for (Surface.ROTATION_*). */
    @Volatile
    var targetRotation = 0

    /** Switches to the camera [factory] names; a running stream moves to it. */
    suspend fun setVideoSource(factory: CameraSourceFactory) = mutex.withLock {
        val previous = _sourceFlow.value
        // If factory reports the current source as equal, nothing is created or stopped.
        if (previous != null && factory.isSourceEquals(previous)) return@withLock
        // The new source is created before the old one is touched, so if create throws, the old
        // source and its jobs stay in place.
        val source = factory.create(context, dispatcherProvider.provide("CameraSource"))
        sourceJobs.forEach { it.cancel() }
        if (previous != null) {
            // Each teardown step has its own runCatching, so a failed stop still lets release run;
            // failures are dropped.
            runCatching { if (_isStarted.value) previous.stopStream() }
            runCatching { previous.releaseOutputSurface() }
            runCatching { previous.release() }
        }
        _sourceFlow.value = source
        sourceJobs = listOf(
            scope.launch { StartVideoSourceCollector(source, this@VideoInput)(this) },
            // A new camera is not running until it has opened: only a stop after that ends the stream.
            scope.launch {
                source.isRunning.first { it }
                StopVideoSourceCollector(source, this@VideoInput)(this)
            },
        )
        // A surface set while no source existed reaches the camera here.
        surface.value?.let { source.setOutput(it) }
        // Streaming resumes on the new camera only if it was started and a surface exists.
        if (_isStarted.value && surface.value != null) source.startStream()
    }

    /** Sets the stream target: the encoder's input surface, or null to remove it. */
    suspend fun setEncoderSurface(value: Surface?) = mutex.withLock {
        if (value == surface.value) return@withLock
        surface.value = value
        // Without a source the surface is only stored, for the next setVideoSource.
        val source = _sourceFlow.value ?: return@withLock
        if (value == null) source.releaseOutputSurface() else source.setOutput(value)
    }

    fun outputSurfaces(): List<Surface> = listOfNotNull(surface.value)

    /** Re-targets the camera after its info (orientation, facing) changed. */
    suspend fun updateOutputSurfaces(info: CameraInfo, surfaces: List<Surface>) {
        // Runs without the mutex and uses only the first surface; an empty list changes nothing.
        val source = _sourceFlow.value ?: return
        Log.d(TAG, "Camera info changed: $info", null)
        surfaces.firstOrNull()?.let { source.setOutput(it) }
    }

    suspend fun configure(fps: Int) {
        _sourceFlow.value?.configure(fps)
    }

    suspend fun startStream() = mutex.withLock {
        val source = _sourceFlow.value ?: throw IllegalStateException("No video source")
        // A missing surface is only logged; isStarted still turns true below.
        if (surface.value == null) Log.w(TAG, "No encoder surface: the camera streams nowhere", null)
        else source.startStream()
        startedCollector.emit(true)
    }

    suspend fun stop() = mutex.withLock {
        // Stopping while not started is a no-op, so a second stop does nothing.
        if (!_isStarted.value) return@withLock
        // A failed stopStream is logged, and isStarted still becomes false.
        runCatching { _sourceFlow.value?.stopStream() }
            .onFailure { Log.w(TAG, "Can't stop video source: ${it.message}", null) }
        startedCollector.emit(false)
    }

    fun releaseProcessor() = processor.release()

    // The decompiled names its frames (app/video/*SessionContinuation, ProcessFrame/ResizeFrameContinuation) call.

    /** Applies [config] and then runs [onConfigured]. */
    suspend fun configure(config: VideoInputConfig, onConfigured: (() -> Unit)?) {
        configure(config.fps)
        onConfigured?.invoke()
    }

    /**
     * A null session falls back to the current encoder surface.
     */
    suspend fun startSession(info: CameraInfo, session: SessionInfo?) =
        updateOutputSurfaces(info, session?.surfaces ?: outputSurfaces())

    /** Takes the session's surfaces off the camera's stream target. */
    suspend fun release(info: CameraInfo?, session: SessionInfo?) {
        // Clears the target only when it belongs to session, or when no session is given.
        if (session == null || surface.value in session.surfaces) setEncoderSurface(null)
    }

    /**
     * A session without surfaces removes the stream target.
     */
    suspend fun update(session: SessionInfo) = setEncoderSurface(session.surfaces.firstOrNull())

    suspend fun process() = stop()

    suspend fun release() = VideoInputReleaser(this).release()

    companion object {
        const val TAG = "VideoInput"

        @JvmStatic
        suspend fun init(input: VideoInput, factory: CameraSourceFactory, surface: Surface?) {
            // The source is set first, so setEncoderSurface finds a camera to set the output on.
            input.setVideoSource(factory)
            surface?.let { input.setEncoderSurface(it) }
        }

        @JvmStatic
        suspend fun resize(input: VideoInput) = input.startStream()
    }
}
