/*
 * Splits the engine's surface into four single-purpose interfaces. start, stop and attachSource
 * suspend, while status and audioFlow return their flows at once.
 */
package api

import app.media3.MediaDescriptor
import video.AudioFlow
import video.StatusFlow

/** The streamer engine's faces: life cycle, status, endpoint and audio. */
interface StreamLifecycle {
    suspend fun start()

    suspend fun stop()
}

interface StatusProvider {
    fun status(): StatusFlow
}

interface SourceAttacher {
    suspend fun attachSource(source: MediaDescriptor)
}

interface AudioFlowProvider {
    fun audioFlow(): AudioFlow
}
