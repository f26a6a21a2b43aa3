/*
 * Stops preview by running StopPreviewTask through the camera's task runner, and returns early
 * with a warning if the camera is not previewing.
 */
package camera

import android.util.Log

class StopPreview internal constructor(private val camera: CameraSource) {
    suspend fun run() {
        if (!camera.isPreviewing.value) {
            Log.w(TAG, "Camera is not previewing", null)
            return
        }
        try {
            camera.runTask(StopPreviewTask(camera)::run)
        } catch (e: Throwable) {
            Log.w(TAG, "Failed to stop preview: $e", null)
        } finally {
            camera.mutableIsPreviewing.emit(false)
        }
    }

    companion object {
        private const val TAG = "CameraSource"
    }
}
