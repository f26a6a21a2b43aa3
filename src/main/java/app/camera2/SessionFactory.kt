/*
 * Builds the first controller for an opened device. Outputs must be non-empty and every surface
 * valid, or require throws IllegalArgumentException. A capture session is then created with a new
 * idle flow. That flow becomes the controller's idle signal, and the device's closed flow becomes
 * its closed signal.
 */
package app.camera2

import app.camera3.CameraIoUtils
import app.camera3.OutputRecord
import app.camera3.SessionCallback
import app.capture.RequestSender
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SessionFactory {
	suspend fun createSession(
		device: OpenedCamera,
		sessionCallback: SessionCallback,
		requestSender: RequestSender,
		outputs: List<OutputRecord>,
		timeoutMs: Long,
		scope: CoroutineDispatcher
	): CameraSessionController {
		require(outputs.isNotEmpty()) { "At least one output is required" }
		require(outputs.all { it.surface.isValid }) { "All outputs $outputs must be valid but ${outputs.filter { !it.surface.isValid}} is invalid" }

		// Starts false so the new controller is not released. The session creation helper receives
		// this flow and can set it once the session goes idle.
		val idleFlow = MutableStateFlow(false)

		val session = CameraIoUtils.createCaptureSession(
			device = device,
			outputs = outputs.map { it.surface },
			timeoutMs = timeoutMs,
			idleFlow = idleFlow
		)

		return CameraSessionController(
			scope = scope,
			session = session,
			sessionCallback = sessionCallback,
			requestSender = requestSender,
			closedFlow = device.closedFlow,
			idleFlow = idleFlow.asStateFlow()
		)
	}
}
