/*
 * Shared zoom logic: subclasses supply the ratio, range and active array, while setZoom turns a
 * gesture scale into a new ratio relative to the current one.
 */
package camera

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.util.Range
import java.util.concurrent.CopyOnWriteArrayList
import ui.HandlerZoomListener

abstract class ZoomSettingsBase(
    val characteristics: CameraCharacteristics,
    val settings: CameraSettings
) {

    /**
     * Copy-on-write iteration works on a snapshot, so listeners may be added or removed while
     * setZoomRatio notifies them.
     */
    val listeners = CopyOnWriteArrayList<HandlerZoomListener>()

    abstract suspend fun getActiveArraySize(): Rect

    abstract suspend fun getZoomRatio(): Float

    abstract suspend fun setZoomRatio(value: Float)

    abstract fun getZoomRange(): Range<Float>

    suspend fun setZoom(scale: Float) {
        val initialZoom = getZoomRatio()

        // Doubles how far the scale is from 1 in either direction
        val multiplier = if (scale > 1) {
            1f + (scale - 1f) * 2
        } else {
            1f - (1f - scale) * 2
        }

        val zoomRange = getZoomRange()
        // Example: with ratio 2, a scale of 1.25 gives a multiplier of 1.5 and a new ratio of 3,
        // and a scale of 0.75 gives 1, before coercion into the range.
        val newZoom = (initialZoom * multiplier).coerceIn(zoomRange.lower, zoomRange.upper)
        setZoomRatio(newZoom)
    }

    companion object {
        val DEFAULT_ZOOM_RANGE = Range(1.0f, 1.0f)
    }
}
