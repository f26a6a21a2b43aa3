/*
 * Routes three asynchronous camera2 calls to the executor-based APIs from API 28 and to the
 * handler-based APIs below it: opening a device, creating a session and setting a repeating
 * request. Callbacks therefore run on the given executor on newer devices and on the main looper's
 * thread on older ones. Nothing is held between calls, so the methods can be used in any order
 * camera2 itself allows.
 */
package app.capture

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Opens the camera, creates sessions and sends repeating requests, on [executor] (a handler before API 28). */
class RequestSender(private val executor: Executor) {
    /**
     * Built on first use only, so devices at API 28 or later never create it.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun openCamera(manager: CameraManager, cameraId: String, callback: CameraDevice.StateCallback) {
        if (Build.VERSION.SDK_INT >= 28) {
            manager.openCamera(cameraId, executor, callback)
        } else {
            manager.openCamera(cameraId, callback, handler)
        }
    }

    fun createCaptureSession(
        device: CameraDevice,
        outputs: List<OutputConfiguration>,
        callback: CameraCaptureSession.StateCallback,
    ) {
        if (Build.VERSION.SDK_INT >= 28) {
            device.createCaptureSession(
                SessionConfiguration(SessionConfiguration.SESSION_REGULAR, outputs, executor, callback))
        } else {
            device.createCaptureSessionByOutputConfigurations(outputs, callback, handler)
        }
    }

    /**
     * Returns the sequence id camera2 gives the repeating request; both calls replace any
     * repeating request the session already had.
     */
    fun send(session: CameraCaptureSession, request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback): Int =
        if (Build.VERSION.SDK_INT >= 28) {
            session.setSingleRepeatingRequest(request, executor, callback)
        } else {
            session.setRepeatingRequest(request, callback, handler)
        }
}
