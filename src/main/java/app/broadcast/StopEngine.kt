package app.broadcast

import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import io.flutter.plugin.common.MethodCall

suspend fun applyConfig(handler: BroadcastMethodHandler, call: MethodCall) {
    // Parses the config the same way as prepare.
    BroadcastEngine.applyConfig(BroadcastMethodHandler.parseStreamConfig(handler, call))
}
