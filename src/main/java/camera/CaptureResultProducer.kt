/*
 * Adds a kind-2 CameraRequest to the capture callbacks, so every result is sent to the producer.
 * When the producer closes, removal is launched in the settings' scope, not the closing
 * producer's.
 */
package camera

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class CaptureResultProducer internal constructor(
    private val settings: CameraSettings,
    private val scope: ProducerScope<*>
) {
    suspend fun run() {
        val callback = CameraRequest(2, scope)
        settings.cameraController.captureCallbacks.add(callback)
        // Suspends until the producer closes, then hands the registered callback to the close
        // action.
        scope.awaitClose { settings.scope.launch { CaptureCallbackRemover(settings, callback).run() } }
    }
}
