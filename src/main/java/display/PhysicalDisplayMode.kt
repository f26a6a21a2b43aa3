package display

import android.graphics.Point
import android.view.Display

/** A display [mode] with the panel's [physicalSize], which the system may report larger than the mode's. */
class PhysicalDisplayMode(val mode: Display.Mode, val physicalSize: Point = Point(mode.physicalWidth, mode.physicalHeight))
