/*
 * Reports, under the controller's mutex, whether an output is registered with the key "preview",
 * ordered with the locked adds and removes.
 */
package app.camera2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

public class PreviewChecker(private val cameraController: CameraController) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = cameraController.mutex.withLock {
        "preview" in cameraController.outputs.keys
    }
}
