/*
 * A method handler entry that stops BroadcastEngine and then the foreground service, answering
 * null.
 */
package app.broadcast

import android.content.Intent
import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import com.libyaalhadath.newsroom_live.broadcast.BroadcastForegroundService

internal suspend fun BroadcastMethodHandler.release(): Any? {
    // Stops the whole engine, where stopStream stops only the stream; both then stop the foreground
    // service.
    BroadcastEngine.stopEngine()
    val context = appContext
    // stopService just returns false when the service is not running, so a repeated release still
    // completes.
    context.stopService(Intent(context, BroadcastForegroundService::class.java))
    return null
}
