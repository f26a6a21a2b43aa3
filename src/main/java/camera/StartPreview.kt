/*
 * Attaches the "preview" target on the controller's dispatcher and then emits true to the camera's
 * previewing flag.
 */
package camera

import android.util.Log
import app.camera2.TargetAttacher
import kotlinx.coroutines.withContext

class StartPreview internal constructor(private val camera: CameraSource) {
    suspend fun run() {
        if (camera.isPreviewing.value) {
            Log.w(TAG, "Camera is already previewing", null)
        }
        withContext(camera.cameraController.dispatcher, TargetAttacher(camera.cameraController, "preview"))
        // Emitted only after the attach returns, so an attach that throws leaves the flag as it
        // was.
        camera.mutableIsPreviewing.emit(true)
    }

    companion object {
        private const val TAG = "CameraSource"
    }
}
