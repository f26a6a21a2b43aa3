/*
 * Polls the engine's session each second while streaming and keeps the state LIVE while the
 * session is healthy. Otherwise it restarts the session after a growing backoff and switches
 * transport after repeated failures. A missing session or config ends the loop.
 */
package app.broadcast

import android.os.SystemClock
import android.util.Log
import app.session.close
import broadcast.BroadcastEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun BroadcastEngine.reconnectLoop() {
    while (true) {
        if (!streaming) return

        delay(1_000L)

        val session = currentSession() ?: return
        val config = lastConfig ?: return
        if (session.isConnected && session.isStreaming) {
            if (state != ConnectionState.LIVE) {
                status(ConnectionState.LIVE, null)
                retryCount = 0
            }
            continue
        }

        // The index is clamped, so once the table runs out every later retry waits the last
        // entry's delay. With six entries, retries seven and up reuse the sixth.
        val delaySec = backoffSec[retryCount.coerceAtMost(backoffSec.lastIndex)]
        // The count is incremented before the status, so the first retry is reported as retry 1.
        retryCount++
        status(ConnectionState.RECONNECTING, "Connection lost - retry $retryCount in $delaySec s...")
        delay(delaySec * 1_000L)

        // Checked again after the sleep, so a stop during the backoff does not trigger a
        // reconnect.
        if (!streaming) return

        try {
            runCatching { session.close() }
            withContext(Dispatchers.IO) {
                startStreamWithTimeout(session, config)
            }
            streamStartMs = SystemClock.elapsedRealtime()
            status(ConnectionState.LIVE, null)
            retryCount = 0
        } catch (t: Throwable) {
            Log.w("BroadcastEngine", "فشلت إعادة المحاولة رقم $retryCount", t)
            // retryCount is at least 2 from the second failed attempt on, and a successful switch
            // restarts the backoff at the first entry.
            if (retryCount >= 2) netMonitor?.trySwitchTransport()?.let { switched ->
                status(ConnectionState.RECONNECTING, "Switched to $switched - reconnecting...")
                retryCount = 0
            }
        }
    }
}
