/*
 * Each pinch step multiplies the source's current zoom ratio by the gesture factor and applies the
 * result from a coroutine in the view's scope.
 */
package app.preview

import android.hardware.camera2.CaptureRequest
import android.view.ScaleGestureDetector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import preview.CameraPreviewView

/** Pinch listener of the preview view: scales the zoom ratio of its source. */
class PinchZoomListener(private val view: CameraPreviewView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    val holder = Mutex()

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val camera = view.source ?: return false
        val zoom = camera.settings.zoom
        // An unset ratio counts as 1: ratio 2 with factor 1.5 asks for 3, and clamp then keeps it
        // inside the zoom range.
        val ratio = zoom.getZoomRange().clamp((camera.settings.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: 1f) * detector.scaleFactor)
        view.viewScope.launch(block = ZoomRatioCoroutine(this, camera, ratio))
        return true
    }
}
