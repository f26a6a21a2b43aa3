package app.broadcast

import android.content.Intent
import app.tls.BroadcastMethodHandler
import com.libyaalhadath.newsroom_live.broadcast.BroadcastForegroundService

internal suspend fun BroadcastMethodHandler.stopServiceDelayed(): Any? {
    // Calls releaseEngine where stopService calls stopStream; both then stop the foreground
    // service.
    BroadcastEngine.releaseEngine()
    val context = appContext
    context.stopService(Intent(context, BroadcastForegroundService::class.java))
    return null
}
