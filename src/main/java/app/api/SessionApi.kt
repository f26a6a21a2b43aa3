/*
 * Four interfaces split a session's surface: connecting to a MediaDescriptor, suspending start and
 * stop, and getters for a VideoInput and an AudioInput.
 */
package app.api

import app.audio.AudioInput
import app.media3.MediaDescriptor
import app.video.VideoInput

/** The streamer facade's faces: endpoint, life cycle, camera input and microphone. */
interface MediaConnector {
    suspend fun connect(mediaDescriptor: MediaDescriptor)
}

interface SessionLifecycle {
    suspend fun start()

    suspend fun stop()
}

interface StateStoreProvider {
    fun getStateStore(): VideoInput
}

interface ControllerProvider {
    fun getController(): AudioInput
}
