/*
 * Pairs a Display.Mode with a physical size, and the one-argument form takes that size from the
 * mode itself.
 */
package display

import android.graphics.Point
import android.view.Display

/** A display mode with the panel's physical size, which may differ from the mode's own. */
class PhysicalDisplayMode(val mode: Display.Mode, val physicalSize: Point) {
    constructor(mode: Display.Mode) : this(mode, Point(mode.physicalWidth, mode.physicalHeight))
}
