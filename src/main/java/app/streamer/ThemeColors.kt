/*
 * Reads colours from the context's theme and holds the state sets and the filter mode used to
 * build tinted drawables.
 */
package app.streamer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

/** Theme-attribute colours and the control states of the tint lists. */
object ThemeColors {
    /**
     * A negated attribute id matches views where that state is off, so this set means "not
     * enabled".
     */
    @JvmField val STATE_DISABLED = intArrayOf(-android.R.attr.state_enabled)
    @JvmField val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)
    @JvmField val STATE_PRESSED = intArrayOf(android.R.attr.state_pressed)
    @JvmField val STATE_FOCUSED = intArrayOf(android.R.attr.state_focused)
    /**
     * An empty set matches every state, so it belongs last in a list.
     */
    @JvmField val STATE_DEFAULT = IntArray(0)

    fun themeAttrColorStateList(context: Context, attr: Int): ColorStateList? {
        val a = context.obtainStyledAttributes(intArrayOf(attr))
        try {
            return a.getColorStateList(0)
        } finally {
            // The TypedArray is recycled even when the lookup throws.
            a.recycle()
        }
    }

    /**
     * An attribute with no colour gives 0, which is fully transparent black.
     */
    fun themeAttrColor(context: Context, attr: Int): Int = themeAttrColorStateList(context, attr)?.defaultColor ?: 0

    /** The attribute's colour at the theme's disabled alpha. */
    fun disabledThemeAttrColor(context: Context, attr: Int): Int {
        val color = themeAttrColor(context, attr)
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.disabledAlpha))
        val alpha = try { a.getFloat(0, 0.5f) } finally { a.recycle() }
        // Only alpha is scaled: an opaque colour (alpha 255) at the 0.5 fallback gets round(127.5)
        // = 128.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color))
    }
}

object DrawableHelper {
    /**
     * Returns true for every drawable.
     */
    fun shouldMutate(drawable: Drawable): Boolean = true
}

object TintFilters {
    @JvmField val defaultMode = PorterDuff.Mode.SRC_IN

    fun create(color: Int, mode: PorterDuff.Mode) = PorterDuffColorFilter(color, mode)
}
