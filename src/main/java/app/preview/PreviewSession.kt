/*
 * Wraps session recreation in one suspend call. It runs CreateSessionContinuation with the
 * outputs, the current controller and device, plus the fixed dynamic range, and returns the
 * controller it produces.
 */
package app.preview

import app.camera2.CameraSessionController
import app.camera2.CreateSessionContinuation
import app.camera2.OpenedCamera
import app.camera3.OutputRecord

/**
 * Recreates a camera's capture session for new outputs, keeping its callback and request sender
 * (the owner of the frame app.camera2.CaptureResultContinuation).
 */
class PreviewSession(private val dynamicRange: Long) {
    suspend fun captureResult(
        outputs: List<OutputRecord>,
        controller: CameraSessionController,
        device: OpenedCamera,
    ): CameraSessionController = CreateSessionContinuation(outputs, controller, device, dynamicRange).run()
}
