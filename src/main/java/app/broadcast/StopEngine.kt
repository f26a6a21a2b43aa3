package app.broadcast

import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import io.flutter.plugin.common.MethodCall

suspend fun stopEngine(handler: BroadcastMethodHandler, call: MethodCall) {
    // Uses the same buildConfig path as startEngine.
    BroadcastEngine.applyConfig(BroadcastMethodHandler.parseStreamConfig(handler, call))
}
