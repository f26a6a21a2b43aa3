/*
 * Serializes all work on one capture session. Stopping, sending and closing each run on the given
 * dispatcher under one mutex. Each first checks whether the session is released, meaning the
 * device's closed flow or this session's idle flow is true. Requests go through the request sender
 * with a logging callback and the session callback combined. Closing waits until either flow turns
 * true.
 */
package app.camera2

import android.hardware.camera2.CameraCaptureSession
import android.util.Log
import app.camera3.RequestFactory
import app.camera3.SessionCallback
import app.capture.RequestSender
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CameraSessionController(
	val scope: CoroutineDispatcher,
	private val session: CameraCaptureSession,
	val sessionCallback: SessionCallback,
	val requestSender: RequestSender,
	private val closedFlow: StateFlow<Boolean>,
	val idleFlow: StateFlow<Boolean>
) {
	/**
	 * Held around every session call so that stop, send and close never overlap. closeSession
	 * keeps it while waiting, so queued calls run only afterwards and then find the session
	 * released.
	 */
	private val mutex = Mutex()

	private val captureCallbacks = setOf<CameraCaptureSession.CaptureCallback>(
		LoggingCaptureCallback(),
		sessionCallback
	)

	/** Updates the repeating request to match the given request. If the request is empty, it will stop the repeating request. */
	suspend fun updateRepeatingRequest(requestFactory: RequestFactory) {
		if(requestFactory.isEmpty()) {
			withContext(scope) {
				mutex.withLock {
					if(isReleased()) {
						Log.w("CameraSessionController", "Camera session controller is released", null)
						return@withContext
					}
					session.stopRepeating()
				}
			}
		} else {
			// A non-empty request is handed to submitRequest, which does its own dispatcher
			// switch, locking and release check.
			submitRequest(requestFactory)
		}
	}

	/** Closes the session, waiting until it is reported closed. */
	suspend fun closeSession() {
		withContext(scope) {
			mutex.withLock {
				if(isReleased()) {
					Log.w("CameraSessionController", "Session already closed", null)
					return@withLock
				}

				try {
					session.close()
					// Both inputs are StateFlows, so combine emits at once and first suspends
					// until idle or closed becomes true. Anything thrown while closing or waiting
					// is only logged.
					combine(
						idleFlow,
						closedFlow
					) { idle, closed ->
						idle || closed
					}.first {
						it
					}
				} catch(error: Throwable) {
					Log.w("CameraSessionController", "Error closing camera session: $error", null)
				}
			}
		}
	}

	/**
	 * Either flag is enough. For example, closed false and idle true gives true, so all three
	 * operations log and return.
	 */
	fun isReleased() = closedFlow.value || idleFlow.value

	/**
	 * Submits a request to the current session. This runs on the provided dispatcher; empty
	 * requests are ignored.
	 */
	suspend fun submitRequest(requestFactory: RequestFactory) {
		if(requestFactory.isEmpty()) {
			Log.w("CameraSessionController", "Capture request is empty", null)
			return
		}
		withContext(scope) {
			mutex.withLock {
				if(isReleased()) {
					Log.w("CameraSessionController", "Camera session controller is released", null)
					return@withLock
				}

				requestSender.send(
					session = session,
					request = requestFactory.builder.build(),
					callback = CompositeCaptureCallback(captureCallbacks)
				)
			}
		}
	}

	companion object {
		val factory = SessionFactory()
	}
}
