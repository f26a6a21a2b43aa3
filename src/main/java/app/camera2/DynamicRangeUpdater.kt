/*
 * Stores a new dynamic range profile on the shared camera controller while holding its mutex. An
 * equal profile returns early, and the session is refreshed only while the controller's state flag
 * is true.
 */
package app.camera2

import app.video.DynamicRangeProfile
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class DynamicRangeUpdater(
    private val cameraController: CameraController,
    private val dynamicRangeProfile: DynamicRangeProfile
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        cameraController.mutex.withLock {
            val newValue = dynamicRangeProfile
            if (cameraController.dynamicRangeProfile == newValue) return
            Log.d("CameraController", "Setting dynamic range profile to $newValue")
            cameraController.dynamicRangeProfile = newValue
            // The profile is stored before this check, so it persists even when no refresh
            // happens.
            if (!cameraController.state.value) return

            cameraController.refreshSession()
        }
    }
}
