/*
 * Republishes BroadcastEngine's status in a loop, rereading armed after each publish so that a
 * change alters the very next wait.
 */
package app.broadcast

import broadcast.BroadcastEngine
import kotlinx.coroutines.delay

suspend fun statusTicker() {
    // Never returns by itself. It stops only when cancelled during delay.
    while (true) {
        BroadcastEngine.publishStatus()
        // Polls every 100 ms while armed and every 1 s otherwise.
        val delayMs = if (BroadcastEngine.armed) 100L else 1_000L
        delay(delayMs)
    }
}
