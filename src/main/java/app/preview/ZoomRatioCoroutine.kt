package app.preview

import camera.CameraSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Sets the zoom ratio on the source while holding the mode lock.
 */
internal class ZoomRatioCoroutine(
    private val mode: PinchZoomListener,
    private val source: CameraSource,
    private val zoomRatio: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The mode lock keeps this zoom change from interleaving with other work that holds that
        // lock.
        mode.holder.withLock { source.settings.zoom.setZoomRatio(zoomRatio) }
    }
}
