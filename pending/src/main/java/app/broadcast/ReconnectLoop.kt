package app.broadcast

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Polls once a second until streaming stops or no session or config is left. Clearing streaming
 * ends the loop at the next check.
 */
private suspend fun reconnectLoop() {
    while (true) {
        if (!streaming) return

        delay(1_000L)

        val session = currentSession() ?: return
        val config = lastConfig ?: return
        // The retry count resets only on the change into LIVE, so a steady healthy stream costs
        // one state check per tick.
        if (session.isConnected && session.isStreaming) {
            if (state != ConnectionState.LIVE) {
                setState(ConnectionState.LIVE)
                retryCount = 0
            }
            continue
        }

        // The index is clamped, so once the table runs out every later retry waits the last
        // entry's delay. With three entries, retries four and up reuse the third.
        val delaySec = retryBackoffs[retryCount.coerceAtMost(retryBackoffs.lastIndex)]
        retryCount++
        setState(ConnectionState.RECONNECTING, "Connection lost - retry $retryCount in $delaySec s...")
        delay(delaySec * 1_000L)

        // A stop may have come in during the backoff sleep.
        if (!streaming) return

        try {
            // Stopping a session that is already dead must not abort the restart attempt.
            runCatching { session.stopStreaming() }
            withContext(Dispatchers.IO) {
                startStreamWithRetry(session, config)
            }
            streamStartMs = SystemClock.elapsedRealtime()
            setState(ConnectionState.LIVE)
            retryCount = 0
        } catch (t: Throwable) {
            Log.w("BroadcastEngine", "فشلت إعادة المحاولة رقم $retryCount", t)
            // retryCount was already incremented, so this runs from the second failed attempt on.
            // A switch resets the backoff for the new network.
            if (retryCount >= 2) networkMonitor?.trySwitchTransport()?.let { switched ->
                setState(ConnectionState.RECONNECTING, "Switched to $switched - reconnecting...")
                retryCount = 0
            }
        }
    }
}
