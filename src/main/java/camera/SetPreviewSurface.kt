/*
 * Registers the given surface as the controller's "preview" output target, and only warns, still
 * proceeding, when the camera already reports previewing.
 */
package camera

import android.util.Log
import android.view.Surface
import app.camera3.OutputRecord

internal class SetPreviewSurface(private val camera: CameraSource, private val surface: Surface) {
    suspend fun run() {
        if (camera.isPreviewing.value) {
            Log.w(TAG, "Trying to set preview while previewing", null)
        }
        camera.cameraController.setTarget(OutputRecord("preview", surface))
    }

    companion object {
        private const val TAG = "CameraSource"
    }
}
