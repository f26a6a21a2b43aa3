/*
 * Keeps at most one tooltip showing and one waiting across all handlers, through state in the
 * companion. show hides the active tooltip first, and a new pending handler cancels the previous
 * one's delayed show. The handler registers itself as both listeners in init.
 */
package app.widget

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The tooltip of [anchor] before API 26: a long click shows [text] in a popup below the view, and
 * so does resting the pointer on it (after the long-press delay); leaving it or [hide] takes it down.
 */
class TooltipHandler(private val text: CharSequence?, @JvmField val anchor: View) : View.OnLongClickListener, View.OnHoverListener {
    private val showRunnable = Runnable { show() }
    private var popup: PopupWindow? = null

    init {
        anchor.setOnLongClickListener(this)
        anchor.setOnHoverListener(this)
    }

    override fun onLongClick(v: View): Boolean {
        show()
        // Returning true consumes the long click, so no other long-click action runs.
        return true
    }

    override fun onHover(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // No delayed show is scheduled while this handler's popup is already up.
            MotionEvent.ACTION_HOVER_ENTER -> if (popup == null) {
                setPending(this)
                anchor.postDelayed(showRunnable, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_HOVER_EXIT -> {
                if (pending === this) setPending(null)
                hide()
            }
        }
        // Returning false leaves the hover event to the view's own handling.
        return false
    }

    private fun show() {
        // A long click while a hover show is waiting drops that waiting show.
        if (pending === this) setPending(null)
        active?.hide()
        val view = TextView(anchor.context).also { it.text = text }
        popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.showAsDropDown(anchor)
        }
        active = this
    }

    fun hide() {
        popup?.dismiss()
        popup = null
        // Clears active only if it is this handler, so hiding a stale handler leaves another's
        // state alone.
        if (active === this) active = null
    }

    companion object {
        private var waiting: TooltipHandler? = null

        /** The handler whose hover-delayed tooltip is still to show. */
        val pending: TooltipHandler? get() = waiting

        /** The handler whose tooltip shows now. */
        var active: TooltipHandler? = null
            private set

        /** Makes [handler] the pending one; the one before it does not show its tooltip. */
        fun setPending(handler: TooltipHandler?) {
            // Removes the previous pending show before replacing it; passing null just cancels it.
            waiting?.let { it.anchor.removeCallbacks(it.showRunnable) }
            waiting = handler
        }
    }
}
