/*
 * Starts the broadcast foreground service, then starts the engine stream with the config parsed
 * from the Flutter call. If that start throws, the service is stopped again and the error
 * rethrown.
 */
package app.broadcast

import android.content.Intent
import android.os.Build
import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import io.flutter.plugin.common.MethodCall
import com.libyaalhadath.newsroom_live.broadcast.BroadcastForegroundService

suspend fun startStream(handler: BroadcastMethodHandler, call: MethodCall) {
    val appContext = handler.appContext
    val serviceIntent = Intent(appContext, BroadcastForegroundService::class.java)
    // From Android 8.0 a background start needs startForegroundService; older versions use
    // startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        appContext.startForegroundService(serviceIntent)
    } else {
        appContext.startService(serviceIntent)
    }
    try {
        BroadcastEngine.startStream(BroadcastMethodHandler.parseStreamConfig(handler, call))
    } catch (throwable: Throwable) {
        appContext.stopService(
            Intent(
                appContext,
                BroadcastForegroundService::class.java
            )
        )
        throw throwable
    }
}
