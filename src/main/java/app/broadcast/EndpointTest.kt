/*
 * Opens a session on the configured URL within 12 seconds and closes it whether or not that works.
 * It returns the time since the caller's t0, or rethrows any failure as a stream error, the
 * timeout included.
 */
package app.broadcast

import android.os.SystemClock
import android.util.Log
import app.session.MediaSession
import app.session.close
import app.session.open
import broadcast.BroadcastEngine
import kotlinx.coroutines.withTimeout

suspend fun testEndpoint(session: MediaSession, config: StreamConfig, t0: Long): String {
    return try {
        withTimeout(12_000L) {
            session.open(config.url)
        }
        // t0 must be an elapsedRealtime reading; for example, 5000 then 5350 gives 350 ms.
        val handshakeMs = SystemClock.elapsedRealtime() - t0
        Log.i("BroadcastEngine", "testEndpoint ✓ خلال $handshakeMs مللي ثانية")
        runCatching { session.close() }
        "Connected to the server in $handshakeMs ms."
    } catch (t: Throwable) {
        Log.w("BroadcastEngine", "testEndpoint ✗", t)
        runCatching { session.close() }
        throw BroadcastEngine.toStreamError(t, config)
    }
}
