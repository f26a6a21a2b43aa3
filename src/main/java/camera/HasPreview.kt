/*
 * Runs a PreviewChecker for the source's controller on that controller's dispatcher.
 */
package camera

import app.camera2.PreviewChecker
import kotlinx.coroutines.withContext

class HasPreview internal constructor(private val camera: CameraSource) {

    /**
     * Runs the checker on the controller's dispatcher and waits for it.
     */
    suspend fun run() = withContext(
        camera.cameraController.dispatcher,
        PreviewChecker(camera.cameraController)
    )
}
