/*
 * Assigns the given text as the view's tooltip; a null text clears it.
 */
package app.compat

import android.view.View

/** View.setTooltipText, added in API 26; callers check the SDK level first. */
object TooltipApi26 {
    fun setTooltipText(text: CharSequence?, view: View) {
        view.tooltipText = text
    }
}
