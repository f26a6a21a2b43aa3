package app.camera2

import kotlinx.coroutines.sync.withLock

public class PreviewChecker(private val cameraController: CameraController) {
    /**
     * Checks registration only, not whether preview is currently active.
     */
    public suspend operator fun invoke(): Boolean = cameraController.mutex.withLock {
        "preview" in cameraController.outputs.keys
    }
}
