package app.broadcast

import app.packet.EpollWaitBlock
import app.tls.BroadcastMethodHandler

suspend fun startEngine(handler: BroadcastMethodHandler, call: EpollWaitBlock) {
    // The config is built from the call before the engine is attached.
    attachAndStart(handler.buildConfig(call))
}
