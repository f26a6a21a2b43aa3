/*
 * Zoom control backed by the CONTROL_ZOOM_RATIO request key: it reads the ratio from the current
 * settings, clamps a new ratio to the device's ratio range, writes and applies it, then posts the
 * clamped value to each registered listener on that listener's own handler.
 */
package camera

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.util.Range
import ui.HandlerZoomListener
import ui.ZoomChangedRunnable

class ZoomSettings(
    characteristics: CameraCharacteristics,
    settings: CameraSettings
) : ZoomSettingsBase(characteristics, settings) {
    /**
     * Read once, on first use; a device without the key falls back to 1..1, which clamps every
     * ratio to 1.
     */
    private val zoomRange = lazy {
        characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE) ?: DEFAULT_ZOOM_RANGE
    }

    override fun getZoomRange(): Range<Float> {
        return zoomRange.value
    }

    override suspend fun getActiveArraySize(): Rect {
        return characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
    }

    override suspend fun getZoomRatio(): Float {
        return settings.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1.0f
    }

    override suspend fun setZoomRatio(value: Float) {
        // The unclamped request is compared, so with current 4 and upper bound 4 a request of 6
        // still clamps to 4 and reapplies.
        if (value == getZoomRatio()) {
            return
        }

        val range = getZoomRange()
        val clampedZoom = range.clamp(value)
        settings.set(CaptureRequest.CONTROL_ZOOM_RATIO, clampedZoom)
        settings.applyRequest()
        listeners.forEach {
            val listener = it as HandlerZoomListener
            listener.handler.post(ZoomChangedRunnable(listener.callback, clampedZoom))
        }
    }
}
