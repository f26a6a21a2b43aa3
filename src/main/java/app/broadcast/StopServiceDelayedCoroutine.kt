package app.broadcast

import android.content.Intent
import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import com.libyaalhadath.newsroom_live.broadcast.BroadcastForegroundService

internal suspend fun BroadcastMethodHandler.stopServiceDelayed(): Any? {
    // Calls stopEngine where stopService calls stopStream; both then stop the foreground
    // service.
    BroadcastEngine.stopEngine()
    val context = appContext
    context.stopService(Intent(context, BroadcastForegroundService::class.java))
    return null
}
