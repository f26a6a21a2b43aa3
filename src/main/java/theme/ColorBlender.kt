/*
 * Composites one ARGB colour over another in straight, non-premultiplied form.
 */
package theme

import android.graphics.Color

/** Colour compositing. */
object ColorBlender {
    /** [foreground] drawn over [background] (source-over). */
    fun blend(foreground: Int, background: Int): Int {
        val fa = Color.alpha(foreground) / 255f
        val ba = Color.alpha(background) / 255f
        val a = fa + ba * (1 - fa)
        // When both colours are fully transparent, the result is transparent black rather than a
        // division by zero.
        if (a == 0f) return 0
        // Weights each channel by its alpha, then divides by the result's alpha. For example, red
        // at alpha 128 over opaque blue gives a = 1 and channels (128, 0, 127).
        fun mix(f: Int, b: Int) = Math.round((f * fa + b * ba * (1 - fa)) / a)
        return Color.argb(Math.round(a * 255), mix(Color.red(foreground), Color.red(background)),
            mix(Color.green(foreground), Color.green(background)), mix(Color.blue(foreground), Color.blue(background)))
    }
}
