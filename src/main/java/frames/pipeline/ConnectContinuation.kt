/*
 * Lets the pipeline drive a pump through suspending calls, either pulling its next frame or
 * pushing a config block in.
 */
package frames.pipeline

import config.ConfigBlock

/** A frame pump (pump.FramePullPush): pull one frame from its source, or push an input in. */
interface ConnectContinuation {
    suspend fun pull()

    suspend fun push(input: ConfigBlock)
}
