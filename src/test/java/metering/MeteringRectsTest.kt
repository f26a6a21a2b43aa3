package metering

import android.graphics.PointF
import android.graphics.Rect
import android.util.Rational
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeteringRectsTest {
    private val crop = Rect(0, 0, 4000, 3000)

    @Test
    fun rectanglesAreClampedIntoTheCropAndCapped() {
        val points = listOf(PointF(0f, 0f), PointF(0.5f, 0.5f), PointF(1.5f, 0f))
        val rects = toMeteringRectangles(points, 0.25f, 5, crop, Rational(4, 3)).map { it.rect }
        // The point outside 0..1 is skipped; the corner one keeps its inner part.
        assertEquals(listOf(Rect(0, 0, 500, 375), Rect(1500, 1125, 2500, 1875)), rects)
        assertTrue(toMeteringRectangles(points, 0.25f, 0, crop, Rational(4, 3)).isEmpty())
    }

    @Test
    fun aWiderViewLeavesOutTheCropsTopAndBottom() {
        val rect = toMeteringRectangles(listOf(PointF(0.5f, 0f)), 0.25f, 1, crop, Rational(16, 9)).single().rect
        assertEquals(Rect(1500, 0, 2500, 750), rect)
    }
}
