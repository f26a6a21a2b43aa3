/*
 * Reads a WIDTHxHEIGHT override for the default display from a system property, calling
 * android.os.SystemProperties through reflection. It returns a Point only when exactly two parts
 * parse as positive integers; any reflection failure gives null.
 */
package device

import android.graphics.Point
import android.view.Display

/**
 * The display size a system property ([property], "WIDTHxHEIGHT") reports for [display], or null when
 * it is unset or unreadable. Only the built-in display has one.
 */
fun readDisplaySize(property: String, display: Display): Point? {
    if (display.displayId != Display.DEFAULT_DISPLAY) return null
    val value = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, property) as String?
    } catch (e: Exception) {
        null
    }
    val parts = value?.trim()?.split("x") ?: return null
    val width = parts.getOrNull(0)?.toIntOrNull() ?: return null
    val height = parts.getOrNull(1)?.toIntOrNull() ?: return null
    // "1080x2400" gives Point(1080, 2400), while "1080x2400x1" or "0x2400" gives null.
    return if (parts.size == 2 && width > 0 && height > 0) Point(width, height) else null
}
