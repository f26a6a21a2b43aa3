/*
 * Tears down a camera source's preview while holding its preview mutex; a null source is a no-op.
 */
package app.preview

import camera.CameraSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal class CameraSetupCoroutine(
    private val cameraSource: CameraSource?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (cameraSource !is CameraSource) return
        // Stop, reset and release all run under the lock, so other holders of this mutex cannot
        // interleave.
        cameraSource.previewMutex.withLock {
            with(cameraSource) {
                stopPreview()
                resetPreview()
                release()
            }
        }
    }
}
