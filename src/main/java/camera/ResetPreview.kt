/*
 * Removes the "preview" output through OutputRemover, on the controller's dispatcher.
 */
package camera

import app.camera2.OutputRemover
import kotlinx.coroutines.withContext

internal class ResetPreview(private val camera: CameraSource) {
    suspend fun run() {
        // Runs the "preview" remover on the controller's dispatcher and waits.
        withContext(camera.cameraController.dispatcher, OutputRemover(camera.cameraController, "preview"))
    }
}
