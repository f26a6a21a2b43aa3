/*
 * Returns the OutputRecord stored under "stream", or null if none is registered, reading the map
 * while holding the controller's mutex.
 */
package app.camera2

import app.camera3.OutputRecord
import kotlinx.coroutines.sync.withLock

public class StreamOutputGetter(private val cameraController: CameraController) {
    public suspend operator fun invoke(): OutputRecord? = cameraController.mutex.withLock {
        cameraController.outputs["stream"]
    }
}
