/*
 * Bridges camera2's session state callbacks to a suspended caller. A configured session resumes
 * the caller, and a failed configuration resumes it with CameraOperationException. Failure or
 * close sets idleFlow to true.
 */
package app.camera3

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import camera.CameraOperationException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes [continuation] with the configured session; marks the session idle once it fails or closes. */
class CaptureSessionCallback(
    private val cameraId: String,
    private val outputs: List<Surface>,
    private val continuation: CancellableContinuation<CameraCaptureSession>,
    private val idleFlow: MutableStateFlow<Boolean>,
) : CameraCaptureSession.StateCallback() {

    override fun onConfigured(session: CameraCaptureSession) {
        // A caller cancelled meanwhile will never receive the session, so it is closed here
        // instead of being left open.
        if (continuation.isActive) continuation.resume(session) else session.close()
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
        idleFlow.value = true
        if (continuation.isActive) {
            // Only a caller that is still waiting is resumed; idle was already set to true either
            // way.
            continuation.resumeWithException(
                CameraOperationException("Failed to configure session for camera $cameraId and outputs $outputs"))
        }
    }

    override fun onClosed(session: CameraCaptureSession) {
        idleFlow.value = true
    }
}
