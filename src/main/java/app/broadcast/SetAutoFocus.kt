/*
 * A method handler entry that delegates to BroadcastEngine.restoreAutoFocus, suspending until it
 * finishes.
 */
package app.broadcast

import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine

internal suspend fun BroadcastMethodHandler.setAutoFocus(): Any? {
    // Only restores auto focus; always returns null.
    BroadcastEngine.restoreAutoFocus()
    return null
}
