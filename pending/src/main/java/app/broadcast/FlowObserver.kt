package app.broadcast

import app.session.MediaSession
import broadcast.BroadcastEngine

suspend fun flowObserver(action: suspend (MediaSession?) -> Unit) {
    // Suspends until the flow completes or the caller is cancelled. Each value is handled in turn.
    BroadcastEngine.streamerFlow.collect(action)
}
