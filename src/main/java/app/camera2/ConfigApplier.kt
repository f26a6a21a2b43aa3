/*
 * Hands the nullable PriorityTag to submitRequest while holding the controller's mutex, so it is
 * serialized with every other operation that locks that mutex.
 */
package app.camera2

import camera.PriorityTag
import kotlinx.coroutines.sync.withLock

public class ConfigApplier(private val controller: CameraController, private val config: PriorityTag?) {
    public suspend operator fun invoke() {
        controller.mutex.withLock {
            controller.submitRequest(config)
        }
    }
}
