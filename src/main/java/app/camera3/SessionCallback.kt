/*
 * Fans every capture completion out to result filters held in a concurrent set.
 */
package app.camera3

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import java.util.concurrent.CopyOnWriteArraySet

/** Hands every completed capture to the registered listeners; a listener that returns true is removed. */
class SessionCallback : CameraCaptureSession.CaptureCallback() {
    val listeners = CopyOnWriteArraySet<CaptureResultFilter>()

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        // CopyOnWriteArraySet iterates a snapshot, so removing a finished listener mid-loop is
        // allowed, and a listener added meanwhile first sees the next result.
        listeners.forEach { if (it.accept(result)) listeners.remove(it) }
    }
}
