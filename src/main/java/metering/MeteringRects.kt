/*
 * Turns points on a preview into camera2 metering rectangles within the crop region. Points
 * outside 0..1 are dropped before at most maxCount are kept, so invalid points never use up the
 * count. Each point is moved by fovAdjusted to where it lies in the whole crop, scaled into crop
 * pixels, then boxed by size.
 */
package metering

import android.graphics.PointF
import android.graphics.Rect
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational

/**
 * Metering rectangles around normalized points (0..1 of the view) inside [crop]: each [size] of
 * the crop wide and high, at most [maxCount], clamped into the crop. [fovAspect] is the aspect
 * ratio of the view; the part of the crop it does not show is left out of the point mapping.
 */
fun toMeteringRectangles(
    points: List<PointF>,
    size: Float,
    maxCount: Int,
    crop: Rect,
    fovAspect: Rational,
): List<MeteringRectangle> {
    val cropAspect = Rational(crop.width(), crop.height())
    return points.filter { it.x in 0f..1f && it.y in 0f..1f }.take(maxCount).map { point ->
        val adjusted = fovAdjusted(point, cropAspect, fovAspect)
        val centerX = (crop.left + adjusted.x * crop.width()).toInt()
        val centerY = (crop.top + adjusted.y * crop.height()).toInt()
        // Example: a 4000x3000 crop with size 0.1 gives half sizes 200 and 150, so a point at the
        // crop center yields x 1800..2200 and y 1350..1650 before clamping.
        val halfWidth = (size * crop.width()).toInt() / 2
        val halfHeight = (size * crop.height()).toInt() / 2
        // Each edge is clamped separately, so a box near the crop border shrinks rather than
        // shifting inward.
        val rect = Rect(
            (centerX - halfWidth).coerceIn(crop.left, crop.right),
            (centerY - halfHeight).coerceIn(crop.top, crop.bottom),
            (centerX + halfWidth).coerceIn(crop.left, crop.right),
            (centerY + halfHeight).coerceIn(crop.top, crop.bottom),
        )
        // Every box gets the same maximum weight.
        MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX)
    }
}

private fun fovAdjusted(point: PointF, cropAspect: Rational, fovAspect: Rational): PointF = when {
    // Example: a 4:3 crop in a 16:9 view shows 0.75 of its height, so y = 0 maps to 0.125 and y =
    // 1 maps to 0.875.
    fovAspect > cropAspect -> {
        // The view is wider than the crop: the crop's top and bottom are not shown.
        val shownHeight = (cropAspect.toDouble() / fovAspect.toDouble()).toFloat()
        PointF(point.x, (1f - shownHeight) / 2 + point.y * shownHeight)
    }
    fovAspect < cropAspect -> {
        // The view is narrower than the crop: its sides are not shown.
        val shownWidth = (fovAspect.toDouble() / cropAspect.toDouble()).toFloat()
        PointF((1f - shownWidth) / 2 + point.x * shownWidth, point.y)
    }
    else -> point
}
