/*
 * One camera's controller, a supervisor scope on the given dispatcher and lazily built settings
 * sit behind preview and stream calls, each running a step object on the controller. isPreviewing
 * is a read-only view of mutableIsPreviewing, and startStream and stopStream set isRecording. The
 * removal steps go through runTask, which skips them when the camera permission is missing.
 * release tears down the controller, then the scope, then the executor.
 */
package camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import app.camera3.getAppCameraManager
import android.util.Log
import android.view.Surface
import app.camera2.CameraController
import app.camera2.TargetAttacher
import app.camera3.OutputRecord
import app.capture.RequestSender
import app.video.DynamicRangeProfile
import frame.FrameData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** The camera2 video source: a preview output and a stream output of one camera. */
class CameraSource(
    private val context: Context,
    val cameraId: String,
    @JvmField val dispatcher: CoroutineDispatcher,
    private val executor: Executor,
) {
    private val manager = context.getAppCameraManager()

    /**
     * This runs after manager is set and before characteristics is read, so an unknown id fails
     * with IllegalArgumentException before getCameraCharacteristics is called.
     */
    init {
        require(cameraId in manager.cameraIdList) { "Camera $cameraId is not available" }
    }

    private val characteristics = manager.getCameraCharacteristics(cameraId)

    /**
     * With SupervisorJob, one failed child does not cancel the others; release cancels the whole
     * scope.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + dispatcher)

    @JvmField
    val cameraController = CameraController(manager, characteristics, cameraId, dispatcher, RequestSender(executor))

    val settings by lazy { CameraSettings(scope, cameraController, dispatcher) }

    val mutableIsPreviewing = MutableStateFlow(false)
    val isPreviewing: StateFlow<Boolean> = mutableIsPreviewing.asStateFlow()
    val isRecording = MutableStateFlow(false)

    /** False once the camera's session is no longer open. */
    val isRunning: StateFlow<Boolean> = cameraController.state
    /**
     * Built once: a missing sensor orientation becomes 0, while an unreported lens facing stays
     * null.
     */
    val infoFlow: StateFlow<CameraInfo> = MutableStateFlow(
        CameraInfo(characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0,
            characteristics.get(CameraCharacteristics.LENS_FACING)))

    /** Held by the preview while it stops, resets and releases this source. */
    val previewMutex = Mutex()

    /** Runs [block] only while the camera permission is granted. */
    suspend fun runTask(block: suspend () -> Unit) {
        // Without permission the block is skipped and only a warning is logged, so the caller sees
        // no error.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            block()
        } else {
            Log.w(TAG, "Camera permission is not granted", null)
        }
    }

    suspend fun hasPreview() = HasPreview(this).run()

    suspend fun setPreview(surface: Surface) = SetPreviewSurface(this, surface).run()

    suspend fun startPreview() = StartPreview(this).run()

    suspend fun stopPreview() = StopPreview(this).run()

    suspend fun resetPreview() = runTask(ResetPreview(this)::run)

    /**
     * The output is registered under "stream", the name startStream attaches and
     * releaseOutputSurface removes.
     */
    suspend fun setOutput(surface: Surface) = cameraController.setTarget(OutputRecord("stream", surface))

    suspend fun getOutput() = cameraController.getOutput()

    suspend fun releaseOutputSurface() = runTask(ReleaseOutputSurface(this)::run)

    suspend fun startStream() {
        // The attach runs on the controller's dispatcher and finishes first; if it throws,
        // isRecording stays as it was.
        withContext(cameraController.dispatcher, TargetAttacher(cameraController, "stream"))
        isRecording.emit(true)
    }

    suspend fun stopStream() {
        // isRecording becomes false in finally, even when the permission check skips the stop or
        // the stop throws.
        try {
            runTask(StopStream(this)::run)
        } finally {
            isRecording.emit(false)
        }
    }

    suspend fun configure(fps: Int, dynamicRange: DynamicRangeProfile? = null) {
        // fps is always set; a null dynamicRange leaves the controller's profile as it is.
        cameraController.setFps(fps)
        dynamicRange?.let { cameraController.setDynamicRange(it) }
    }

    // The names its frames (camera/*Continuation.java) call.
    suspend fun readBuffer() = startStream()

    suspend fun handleError() = stopStream()

    suspend fun resolve(config: FrameData) = configure(config.fps, config.dynamicRange)

    suspend fun resolveState() = hasPreview()

    suspend fun release() {
        // The controller is released before the scope is cancelled; an executor that is not an
        // ExecutorService is not shut down.
        cameraController.release()
        scope.cancel()
        (executor as? ExecutorService)?.shutdown()
    }

    private companion object {
        const val TAG = "CameraSource"
    }
}
