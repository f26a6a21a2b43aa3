/*
 * Runs serviceRegistration for a session and config under withTimeout, which cancels the
 * registration when the limit passes.
 */
package app.broadcast

import app.session.MediaSession
import kotlinx.coroutines.withTimeout

suspend fun startStreamWithTimeout(session: MediaSession, config: StreamConfig) {
    // Fails with TimeoutCancellationException if registration takes longer than 12 s.
    withTimeout(12_000) {
        app.broadcast.serviceRegistration(session, config)
    }
}
