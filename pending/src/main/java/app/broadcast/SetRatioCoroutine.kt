package app.broadcast

import app.bridge.BroadcastSettings
import app.tls.BroadcastMethodHandler

internal suspend fun BroadcastMethodHandler.setRatio(settings: BroadcastSettings): Any? {
    // A missing ratio is passed as 0f; setManualFocus's result is returned.
    return BroadcastEngine.setManualFocus((settings["ratio"] as Number?)?.toFloat() ?: 0f)
}
