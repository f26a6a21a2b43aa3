/*
 * Passes a method call's ratio to the engine's manual focus and returns the engine's result.
 */
package app.broadcast

import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import io.flutter.plugin.common.MethodCall

internal suspend fun BroadcastMethodHandler.setManualFocus(settings: MethodCall): Any? {
    // A missing ratio falls back to 0f; any Number type becomes Float.
    return BroadcastEngine.setManualFocus(settings.argument<Number>("ratio")?.toFloat() ?: 0f)
}
