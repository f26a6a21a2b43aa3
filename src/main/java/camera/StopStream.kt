/*
 * Detaches the "stream" target from the controller on its dispatcher, without touching any preview
 * flag.
 */
package camera

import app.camera2.RemoveTargetAction
import kotlinx.coroutines.withContext

internal class StopStream(private val camera: CameraSource) {
    suspend fun run() {
        withContext(camera.cameraController.dispatcher, RemoveTargetAction(camera.cameraController, "stream"))
    }
}
