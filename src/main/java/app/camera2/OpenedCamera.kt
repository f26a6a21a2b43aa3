/*
 * Wraps a CameraDevice opened through RequestSender, with a closed flag shared between the device
 * callback and the wrapper. open suspends until the callback reports the device as opened,
 * disconnected or failed. After that, the same callback keeps updating the flag, and
 * CameraController reads it through isClosed to decide whether to reopen. close asks the device to
 * close and suspends until the flag is set.
 */
package app.camera2

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import app.camera3.RequestFactory
import app.capture.RequestSender
import camera.CameraOperationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** An opened camera device, with the sender that makes its sessions. */
class OpenedCamera private constructor(
    val cameraId: String,
    val device: CameraDevice,
    val sessionFactory: RequestSender,
    private val closed: MutableStateFlow<Boolean>,
) {
    val closedFlow: StateFlow<Boolean> = closed.asStateFlow()

    val isClosed: Boolean get() = closed.value

    fun createRequest(template: Int = CameraDevice.TEMPLATE_RECORD) = RequestFactory(device.createCaptureRequest(template))

    /** Closes the device and waits until it is reported closed. */
    suspend fun close() {
        device.close()
        // Returns at once when the flag is already set, for example after a disconnect; otherwise
        // it suspends until onClosed.
        closedFlow.first { it }
    }

    /** [close] under the name its frame (FrameContinuation) calls. */
    suspend fun loadFrame() = close()

    companion object {
        suspend fun open(manager: CameraManager, sender: RequestSender, cameraId: String): OpenedCamera =
            suspendCancellableCoroutine { continuation ->
                val closed = MutableStateFlow(false)
                // The callback keeps receiving events after open resumes; its later calls only set
                // the flag and close the device.
                val callback = object : CameraDevice.StateCallback() {
                    override fun onOpened(device: CameraDevice) {
                        // If the caller was cancelled during the open, the device is closed rather
                        // than left open with no owner.
                        if (continuation.isActive) {
                            continuation.resume(OpenedCamera(cameraId, device, sender, closed))
                        } else {
                            device.close()
                        }
                    }

                    override fun onDisconnected(device: CameraDevice) = fail(device, "Camera $cameraId is disconnected")

                    override fun onError(device: CameraDevice, error: Int) = fail(device, "Camera $cameraId error: $error")

                    override fun onClosed(device: CameraDevice) {
                        closed.value = true
                    }

                    private fun fail(device: CameraDevice, message: String) {
                        closed.value = true
                        device.close()
                        // After a successful open the continuation is no longer active, so later
                        // errors only mark the device closed.
                        if (continuation.isActive) continuation.resumeWithException(CameraOperationException(message))
                    }
                }
                sender.openCamera(manager, cameraId, callback)
            }
    }
}
