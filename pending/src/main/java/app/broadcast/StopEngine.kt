package app.broadcast

import app.packet.EpollWaitBlock
import app.tls.BroadcastMethodHandler

suspend fun stopEngine(handler: BroadcastMethodHandler, call: EpollWaitBlock) {
    // Uses the same buildConfig path as startEngine.
    releaseRuntimeWithNotice(handler.buildConfig(call))
}
