/*
 * Probes a stream endpoint described by the call's settings. It first checks that a session exists
 * and that nothing is streaming, then runs the probe on the IO dispatcher and returns the probe's
 * result.
 */
package app.broadcast

import android.os.SystemClock
import android.util.Log
import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import io.flutter.plugin.common.MethodCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * اختبار نقطة البثّ بالإعداد المُرسَل في الاستدعاء (لا من [BroadcastEngine.lastConfig]).
 * يُرفض إن لم يكن المحرّك جاهزاً أو كان البثّ جارياً.
 */
internal suspend fun BroadcastMethodHandler.testEndpoint(
    settings: MethodCall,
): Any? {
    // Settings are parsed first, so bad input fails before the readiness and streaming checks.
    val endpoint = BroadcastMethodHandler.parseStreamConfig(this, settings)
    val session = BroadcastEngine.currentSession()
        ?: throw BroadcastException("Broadcast engine is not ready.", "not_ready", null)
    // Both refusals happen before the start mark is taken or the probe runs.
    if (BroadcastEngine.streaming) {
        throw BroadcastException("Cannot test while streaming.", "busy", null)
    }
    // elapsedRealtime is monotonic, so wall-clock changes don't affect this start mark.
    val started = SystemClock.elapsedRealtime()
    Log.i("BroadcastEngine", "testEndpoint → ${endpoint.protocol} ${endpoint.url}")
    // The probe runs on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        // The three-argument testEndpoint receives the start mark, which was taken before the
        // switch to IO.
        testEndpoint(session, endpoint, started)
    }
}
