/*
 * Toggles the current session's camera between back and front. It reads the active CameraSource's
 * LENS_FACING, lists the ids facing the other way, and hands the first one to the session's
 * setCamera.
 */
package app.broadcast

import android.hardware.camera2.CameraCharacteristics
import app.camera.getAllCameraIds
import app.camera.getBackFacingCameraIds
import app.camera3.getAppCameraManager
import app.session.setCamera
import broadcast.BroadcastEngine
import camera.CameraSource

suspend fun switchCamera(): String? {
    BroadcastEngine.appContext?.let { appContext ->
        val session = BroadcastEngine.currentSession()
        session?.let {
            val cameraManager = appContext.getAppCameraManager()
            // With no app context, session or active camera source, nothing changes.
            val activeSource = it.videoInput?.sourceFlow?.value as? CameraSource
            // A source that is not a CameraSource casts to null, so no switch is tried.
            activeSource?.let { source ->
                val facing = cameraManager.getCameraCharacteristics(source.cameraId)
                    .get(CameraCharacteristics.LENS_FACING)
                // Back camera active: look for a front one; otherwise take the back-facing list
                val candidateIds = if (facing != CameraCharacteristics.LENS_FACING_BACK) {
                    // A null or external facing also lands here. For example, from front camera 1
                    // with back ids 0 and 2, the switch goes to 0.
                    cameraManager.getBackFacingCameraIds()
                } else {
                    // Each id's characteristics are fetched again; ids whose facing is null or
                    // external are left out.
                    cameraManager.getAllCameraIds().filter { id ->
                        cameraManager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                    }
                }
                // Switches to the first matching id. If none is found, the camera stays as it is.
                candidateIds.firstOrNull()?.also { id -> it.setCamera(id) }
            }
        }
    }
    // Returns null on every path, including after a switch.
    return null
}
