/*
 * Runs a suspending body while holding the session mutex, returning Unit explicitly.
 */
package app.codec

import kotlinx.coroutines.sync.withLock

internal suspend fun CodecSession.lockedRunner(body: suspend () -> Unit): Unit =
    mutex.withLock {
        body()
    }
