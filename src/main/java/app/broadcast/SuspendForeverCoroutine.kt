/*
 * Suspends indefinitely by collecting the session's audio source, since the Nothing return type
 * means this call never completes normally.
 */
package app.broadcast

import app.session.MediaSession
import app.tls.BroadcastMethodHandler

internal suspend fun BroadcastMethodHandler.suspendForever(session: MediaSession): Nothing {
    session.audioSource.collect(ConnectionErrorHandler.INSTANCE)
}
