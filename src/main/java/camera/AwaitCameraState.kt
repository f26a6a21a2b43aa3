/*
 * Suspends while collecting the controller's state flow with a PreviewSourceCollector bound to
 * this camera.
 */
package camera

import app.preview.PreviewSourceCollector

class AwaitCameraState internal constructor(private val camera: CameraSource) {

    suspend fun run() {
        camera.cameraController.state.collect(PreviewSourceCollector(2, camera))
    }
}
