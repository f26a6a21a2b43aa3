/*
 * get reads the controller's current request, set edits the request target, and applyRequest sends
 * it through ConfigApplier. A listener joins the controller's capture callbacks under a fresh
 * PriorityTag, and the request then goes out with that tag; awaitResult waits this way for one
 * result. The feature controllers are built lazily and share this object and the characteristics.
 */
package camera

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import app.camera2.CameraController
import app.camera2.ConfigApplier
import app.camera3.CaptureResultFilter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** The settings of a camera source: reads and sets keys of its repeating request. */
class CameraSettings(
    @JvmField val scope: CoroutineScope,
    val cameraController: CameraController,
    private val dispatcher: CoroutineDispatcher,
) {
    @JvmField
    val characteristics = cameraController.characteristics

    val cameraId: String get() = cameraController.cameraId

    val flash by lazy { CameraModeController(characteristics, this, 0) }
    val stabilization by lazy { CameraModeController(characteristics, this, 1) }
    val zoom by lazy { ZoomSettings(characteristics, this) }
    val focus by lazy { FocusProperties(characteristics) }
    val exposure by lazy { CameraProperties(characteristics, this) }
    val whiteBalance by lazy { common.CountProviders(characteristics) }
    /**
     * Reading autoMetering also builds zoom, focus, exposure and whiteBalance, since it is
     * constructed from them.
     */
    val autoMetering by lazy { AutoMeteringController(scope, characteristics, this, zoom, focus, exposure, whiteBalance) }

    /** The key's value in the request, or null while the camera is not open. */
    fun <T> get(key: CaptureRequest.Key<T>): T? = cameraController.currentRequest?.get(key)

    /** Sets a key of the request (opening the camera if needed) without sending it. */
    suspend fun <T> set(key: CaptureRequest.Key<T>, value: T) {
        // Edits switch to dispatcher and hold the controller's mutex, so they do not interleave
        // with other work under that mutex.
        withContext(dispatcher) { cameraController.mutex.withLock { cameraController.resolveTarget().set(key, value) } }
    }

    /** Sends the request to the session. */
    suspend fun applyRequest() = applyRequest(null)

    /**
     * Two calls send two requests, each carrying every edit made so far.
     */
    suspend fun <T> setOption(key: CaptureRequest.Key<T>, value: T) {
        set(key, value)
        applyRequest()
    }

    /** Registers the listener for the results of the request sent from now on, and sends it. */
    suspend fun addCaptureListener(listener: CaptureResultFilter) {
        // The listener is added before the tagged request is sent, so results of that request
        // cannot arrive before it is registered.
        val tag = PriorityTag.next()
        cameraController.captureCallbacks.add(PriorityCaptureFilter(tag, listener))
        applyRequest(tag)
    }

    /** Sends the request and waits for its first result. */
    suspend fun awaitResult(): TotalCaptureResult {
        val deferred = CompletableDeferred<TotalCaptureResult>()
        // Kind 1 completes the deferred with the first result that reaches it.
        addCaptureListener(CameraRequest(1, deferred))
        return deferred.await()
    }

    /**
     * ConfigApplier runs on dispatcher; a null tag sends the request untagged.
     */
    private suspend fun applyRequest(tag: PriorityTag?) = withContext(dispatcher) { ConfigApplier(cameraController, tag)() }

    // The names its frames (MetadataContinuation, SettingsContinuation) call.
    suspend fun readMetadata() = awaitResult()

    suspend fun updateSettings(tag: PriorityTag?) = applyRequest(tag)
}
