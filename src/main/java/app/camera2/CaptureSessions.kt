package app.camera2

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.params.OutputConfiguration
import android.os.Build
import android.util.Log
import android.view.Surface
import app.camera3.CaptureSessionCallback
import camera.CameraOperationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

// Moved here from app.camera3.CameraIoUtils, the one camera function of that merged class.
// timeoutMs is the outputs' dynamic range profile (OutputConfiguration.dynamicRangeProfile).
suspend fun createCaptureSession(
    device: DrawableUtils,
    outputs: List<Surface>,
    timeoutMs: Long,
    idleFlow: MutableStateFlow<Boolean>,
): CameraCaptureSession = suspendCancellableCoroutine { continuation ->
    val string: String = device.cameraId
    val callback = CaptureSessionCallback(string, outputs, continuation, idleFlow)
    try {
        val mList = outputs.map {
            // The dynamic range profile is set only on API 33 and above. Older levels keep
            // the configuration's default.
            OutputConfiguration(it).also { configuration ->
                if (Build.VERSION.SDK_INT >= 33) {
                    configuration.dynamicRangeProfile = timeoutMs
                }
            }
        }
        device.sessionFactory.createCaptureSession(device.device, mList, callback)
    } catch (e2: Throwable) {
        try {
            val message = "Failed to create capture session for camera $string and outputs $outputs: $e2"
            continuation.resumeWith(Result.failure(CameraOperationException(message, 0)))
        } catch (mErrorHandlerContext: Throwable) {
            val s = "Error while resuming with exception: $mErrorHandlerContext"
            Log.e("CameraUtils", s, null)
        }
    }
}
