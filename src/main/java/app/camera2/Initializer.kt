/*
 * Calls resetState while holding the controller's mutex, so the reset cannot run alongside other
 * operations that lock the same mutex.
 */
package app.camera2

import kotlinx.coroutines.sync.withLock

public class Initializer(private val cameraController: CameraController) {
    public suspend operator fun invoke() {
        cameraController.mutex.withLock {
            cameraController.resetState()
        }
    }
}
