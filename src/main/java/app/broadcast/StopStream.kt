/*
 * A method handler entry that ends a broadcast but leaves BroadcastEngine running. Calling it
 * again still reaches stopService, which returns false when no service runs.
 */
package app.broadcast

import android.content.Intent
import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import com.libyaalhadath.newsroom_live.broadcast.BroadcastForegroundService

internal suspend fun BroadcastMethodHandler.stopStream(): Any? {
    // The stream is stopped first, then the foreground service; always returns null.
    BroadcastEngine.stopStream()
    val context = appContext
    context.stopService(Intent(context, BroadcastForegroundService::class.java))
    return null
}
