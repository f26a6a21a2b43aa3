package device

import android.graphics.Point
import android.view.Display

/**
 * The physical size ("3840x2160") that the system property [name] gives for the built-in [display],
 * or null where the display is another one or the property is unset or malformed.
 */
fun readDisplaySize(name: String, display: Display): Point? {
    if (display.displayId != Display.DEFAULT_DISPLAY) return null
    val value = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String?
    } catch (e: ReflectiveOperationException) {
        null
    }
    val parts = value?.trim()?.split('x') ?: return null
    val width = parts.getOrNull(0)?.toIntOrNull() ?: return null
    val height = parts.getOrNull(1)?.toIntOrNull() ?: return null
    return if (parts.size == 2 && width > 0 && height > 0) Point(width, height) else null
}
