/*
 * Feeds the engine's streamer flow into a preview source collector bound to the given controller.
 */
package app.broadcast

import app.preview.PreviewSourceCollector
import broadcast.BroadcastEngine

suspend fun followStreamer(controller: PreviewController) {
    BroadcastEngine.streamerFlow.collect(PreviewSourceCollector(7, controller))
}
