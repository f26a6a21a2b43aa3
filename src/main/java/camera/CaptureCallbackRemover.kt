/*
 * Removes one capture callback from the controller's callback collection and logs any Exception
 * the removal throws instead of rethrowing it.
 */
package camera

import android.util.Log

internal class CaptureCallbackRemover(
    private val settings: CameraSettings,
    private val captureCallback: CameraRequest
) {

    suspend fun run() {
        // Because failures are only logged, a caller closing the camera goes on past a removal
        // that fails.
        try {
            settings.cameraController.captureCallbacks.remove(captureCallback)
        } catch(e: Exception) {
            Log.w(TAG, "Failed to remove capture callback listener on close", e)
        }
    }

    companion object {
        private const val TAG = "CameraSettings"
    }
}
