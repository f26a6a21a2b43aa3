/*
 * Serialises work on one camera. Setters switch to its dispatcher and run a body object, and a
 * Mutex guards teardown against those bodies. The device, the capture session and one reusable
 * request are made lazily by device(), session() and resolveTarget, and are rebuilt when missing,
 * closed or released. bind installs a session and restarts the job that runs SessionStarter for
 * it. The short aliases and the static resume and retry are entry points for the Java body
 * classes.
 */
package app.camera2

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Range
import app.camera3.CaptureResultFilter
import app.camera3.OutputRecord
import app.camera3.RequestFactory
import app.camera3.SessionCallback
import app.capture.RequestSender
import app.video.DynamicRangeProfile
import camera.PriorityTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Owns one camera: the device, the capture session, the named outputs and the repeating request.
 * The body classes of this package run under [mutex]; the members they call do not take it.
 */
class CameraController(
    private val manager: CameraManager,
    val characteristics: CameraCharacteristics,
    val cameraId: String,
    val dispatcher: CoroutineDispatcher,
    private val requestSender: RequestSender,
) {
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val sessionCallback = SessionCallback()
    private var device: OpenedCamera? = null
    /**
     * Built once by resolveTarget and then reused; resetState and release clear it, so the next
     * build starts from the device template again.
     */
    private var request: RequestFactory? = null
    private var stateJob: Job? = null

    /**
     * release also takes this lock, so teardown waits for any body that holds it.
     */
    val mutex = Mutex()
    /**
     * Insertion order is kept, so sessions receive outputs in the order they were added.
     */
    val outputs = LinkedHashMap<String, OutputRecord>()

    /** True while a capture session is open. */
    val state = MutableStateFlow(false)
    var sessionController: CameraSessionController? = null

    /** The listeners of every capture result; added and removed without suspending. */
    val captureCallbacks: MutableSet<CaptureResultFilter> get() = sessionCallback.listeners
    /**
     * currentFpsRange reads this, but resolveTarget applies the range only when it creates a
     * request.
     */
    var currentFrameRate = 30
    var dynamicRangeProfile: DynamicRangeProfile = DynamicRangeProfile.sdr

    /** The request being built, or null while the camera is not open. */
    val currentRequest: RequestFactory? get() = request

    /** The AE range that contains the frame rate, ending closest to it and narrowest; a fixed range if none. */
    fun currentFpsRange(): Range<Int> {
        val fps = currentFrameRate
        // At 30 fps with ranges [15,30], [30,30] and [24,60], all three contain 30 and upper minus
        // fps gives 0, 0 and 30. The tie goes to the narrower [30,30]. At 60 fps with only
        // [15,30], nothing matches and the result is [60,60].
        return characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            ?.filter { it.contains(fps) }
            ?.minWithOrNull(compareBy<Range<Int>>({ it.upper - fps }, { it.upper - it.lower }))
            ?: Range(fps, fps)
    }

    /** The repeating request, created from the opened device on first use. */
    suspend fun resolveTarget(): RequestFactory = request ?: device().createRequest().also {
        val range = currentFpsRange()
        it.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range)
        // The frame duration in nanoseconds comes from the upper bound: 30 fps gives 1,000,000,000
        // / 30 = 33,333,333 ns, with the remainder dropped.
        it.set(CaptureRequest.SENSOR_FRAME_DURATION, 1_000_000_000L / range.upper)
        request = it
    }

    /** Sends the request (tagged with [tag] when given) as the session's repeating request. */
    suspend fun submitRequest(tag: PriorityTag?) {
        val requestFactory = resolveTarget()
        if (tag != null) requestFactory.setTag(tag)
        session().updateRepeatingRequest(requestFactory)
    }

    /** Recreates the open session for the current outputs and sends the request again. */
    suspend fun refreshSession() {
        // With no session there is nothing to rebuild; the next submitRequest creates one.
        val old = sessionController ?: return
        stateJob?.cancel()
        bind(CreateSessionContinuation(outputs.values.toList(), old, device(), dynamicRangeProfile.dynamicRange).run())
        request?.let {
            it.retainTargets(outputs.values)
            submitRequest(null)
        }
    }

    suspend fun setTarget(output: OutputRecord) {
        // An invalid surface throws IllegalArgumentException here, before any switch to the
        // dispatcher.
        require(output.surface.isValid) { "Output $output is not valid" }
        withContext(dispatcher) { OutputAdder(this@CameraController, output)() }
    }

    suspend fun setFps(fps: Int) = withContext(dispatcher) { FrameRateUpdater(this@CameraController, fps)(this) }

    suspend fun setDynamicRange(profile: DynamicRangeProfile) =
        withContext(dispatcher) { DynamicRangeUpdater(this@CameraController, profile)(this) }

    suspend fun getOutput(): OutputRecord? = withContext(dispatcher) { StreamOutputGetter(this@CameraController)() }

    /** Drops the built request, so the next one starts again from the device's template; resent while a session is open. */
    suspend fun resetState() {
        request = null
        // Nothing is sent when there is no controller (null == false is false) or when the
        // controller is released; the cleared request is rebuilt on next use.
        if (sessionController?.isReleased() == false) submitRequest(null)
    }

    // This controller's operations under the names its frames (app/camera2/*Continuation.java) call.

    /** Waits until a capture session is open. */
    suspend fun await() = state.first { it }

    /** Closes the capture session; the device stays open. */
    suspend fun cancel() = sessionController?.closeSession()

    suspend fun close() = release()

    suspend fun finish() = resetState()

    suspend fun configure(tag: PriorityTag?) = submitRequest(tag)

    /** Adds each output as a target of the request. */
    suspend fun collectItems(items: List<OutputRecord>) {
        val requestFactory = resolveTarget()
        // Attaching builds the request if needed, so outputs can join it before any session
        // exists.
        for (output in items) requestFactory.attach(output)
    }

    suspend fun <T> updateParameter(key: CaptureRequest.Key<T>, value: T) = resolveTarget().set(key, value)

    companion object {
        // JvmStatic lets the Java body classes call these without going through the companion
        // instance.
        @JvmStatic
        suspend fun resume(controller: CameraController) = controller.submitRequest(null)

        @JvmStatic
        suspend fun retry(controller: CameraController) = controller.refreshSession()
    }

    suspend fun release() {
        mutex.withLock {
            stateJob?.cancel()
            sessionController?.closeSession()
            device?.close()
            sessionController = null
            device = null
            request = null
            outputs.clear()
        }
        // Set after the lock is released; cancelling the scope also ends the stateJob launched in
        // it.
        state.value = false
        scope.cancel()
    }

    /**
     * A device flagged closed by a disconnect, an error or onClosed is replaced by a new open on
     * the next call.
     */
    private suspend fun device(): OpenedCamera =
        device?.takeUnless { it.isClosed } ?: OpenedCamera.open(manager, requestSender, cameraId).also { device = it }

    /**
     * A missing or released session is recreated with the current outputs and bound, then the
     * request gets retainTargets with those outputs.
     */
    private suspend fun session(): CameraSessionController = sessionController?.takeUnless { it.isReleased() }
        ?: CameraSessionController.factory.createSession(
            device(), sessionCallback, requestSender, outputs.values.toList(), dynamicRangeProfile.dynamicRange, dispatcher,
        ).also {
            bind(it)
            request?.retainTargets(outputs.values)
        }

    private fun bind(session: CameraSessionController) {
        sessionController = session
        stateJob?.cancel()
        // UNDISPATCHED runs SessionStarter on this thread up to its first suspension before bind
        // returns.
        stateJob = scope.launch(start = CoroutineStart.UNDISPATCHED) { SessionStarter(session, this@CameraController)() }
    }
}
