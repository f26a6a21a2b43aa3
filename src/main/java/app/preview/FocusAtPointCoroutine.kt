/*
 * Turns a tap at (x, y) into a metering request on the camera's auto-metering controller. It
 * passes the view's bounds in its parent, the display rotation in degrees and the view's
 * tap-to-focus timeout. Any throwable, including an unknown rotation, is caught and logged, so a
 * failed focus never escapes the coroutine.
 */
package app.preview

import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import camera.CameraSource
import kotlinx.coroutines.CoroutineScope
import preview.CameraPreviewView

/**
 * Focuses the camera at a specific point on the preview surface; failures are logged.
 */
internal class FocusAtPointCoroutine(
    private val camera: CameraSource,
    private val previewView: CameraPreviewView,
    private val x: Float,
    private val y: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val meteringController = camera.settings.autoMetering
            val context = previewView.context
            val point = PointF(x, y)
            // The view's bounds in its parent: its offset, then offset plus size.
            val viewBounds = Rect(
                previewView.x.toInt(),
                previewView.y.toInt(),
                previewView.x.toInt() + previewView.width,
                previewView.y.toInt() + previewView.height,
            )
            // The display rotation constants 0 to 3 map to degrees in steps of 90; for example,
            // rotation 1 becomes 90.
            val rotation = previewView.display.rotation
            // display rotation constant to degrees
            val displayRotation = when (rotation) {
                0 -> 0
                1 -> 90
                2 -> 180
                3 -> 270
                else -> throw IllegalArgumentException("Invalid surface orientation: $rotation")
            }
            // The view's rectangle, not a sensor rectangle, is passed as sensorArraySize.
            meteringController.meterAt(
                context = context,
                point = point,
                sensorArraySize = viewBounds,
                displayRotation = displayRotation,
                timeoutMs = previewView.onTapToFocusTimeoutMs,
            )
        } catch (error: Throwable) {
            val message = "Failed to focus at $x, $y"
            Log.e("PreviewView", message, error)
        }
    }
}
