/*
 * Parses the stream config from a Flutter method call and prepares the engine with it.
 */
package app.broadcast

import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import io.flutter.plugin.common.MethodCall

suspend fun prepare(handler: BroadcastMethodHandler, call: MethodCall) {
    BroadcastEngine.prepare(BroadcastMethodHandler.parseStreamConfig(handler, call))
}
