/*
 * Replaces a controller with a new one for a different set of outputs. It validates the outputs,
 * closes the old session and suspends until that close is reported. It then opens a new capture
 * session on the same device and passes on the old controller's dispatcher, session callback and
 * request sender.
 */
package app.camera2

import app.camera3.CameraIoUtils
import app.camera3.OutputRecord
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Closes the session of [controller] and creates a new controller for the given outputs. */
internal class CreateSessionContinuation(
    private val outputs: List<OutputRecord>,
    private val controller: CameraSessionController,
    private val device: OpenedCamera,
    private val timeoutMs: Long
) {
	suspend fun run(): CameraSessionController {
		require(outputs.isNotEmpty()) { "At least one output is required" }
		require(outputs.all { it.surface.isValid }) { "All outputs $outputs must be valid but ${outputs.filter { !it.surface.isValid}} is invalid" }
		// The close finishes before creation starts, so the old and new sessions never run at the
		// same time.
		controller.closeSession()

		// A fresh idle flow is used because the old controller's flow may already be true after
		// the close, and sharing it would mark the new controller released.
		val newIdleFlow = MutableStateFlow(false)

		val session = CameraIoUtils.createCaptureSession(
			device = device,
			outputs = outputs.map { it.surface },
			timeoutMs = timeoutMs,
			idleFlow = newIdleFlow
		)

		return CameraSessionController(
			scope = controller.scope,
			session = session,
			sessionCallback = controller.sessionCallback,
			requestSender = controller.requestSender,
			closedFlow = device.closedFlow,
			idleFlow = newIdleFlow.asStateFlow()
		)
	}

}
