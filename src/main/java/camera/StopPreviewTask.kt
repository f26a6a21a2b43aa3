/*
 * Detaches the controller's "preview" target, running the removal on the controller's dispatcher.
 */
package camera

import app.camera2.RemoveTargetAction
import kotlinx.coroutines.withContext

internal class StopPreviewTask(private val camera: CameraSource) {
    suspend fun run() {
        withContext(camera.cameraController.dispatcher, RemoveTargetAction(camera.cameraController, "preview"))
    }
}
