/*
 * Forwards a rotation value to the current session's pipeline through setTargetRotation.
 */
package app.broadcast

import broadcast.BroadcastEngine

suspend fun applyRotation(rotation: Int) {
    // Does nothing when there is no current session.
    val session = BroadcastEngine.currentSession() ?: return
    session.pipeline.setTargetRotation(rotation)
}
