package app.broadcast

import broadcast.BroadcastEngine

suspend fun probeRunner(sessionId: Int) {
    // Does nothing when there is no current session.
    val session = BroadcastEngine.currentSession() ?: return
    session.pipeline.setTargetRotation(sessionId)
}
