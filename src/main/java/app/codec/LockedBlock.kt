/*
 * Runs a suspending body while holding the session mutex, serialising it with other holders.
 */
package app.codec

import kotlinx.coroutines.sync.withLock

internal suspend fun CodecSession.lockedBlock(body: suspend () -> Unit) =
    mutex.withLock {
        body()
    }
