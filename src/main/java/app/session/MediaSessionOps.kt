/*
 * Each operation forwards to the session's pipeline, engine or connection. startStream opens the
 * endpoint before the engine streams, and stopStreaming stops the pipeline's stream before the
 * session itself stops.
 */
@file:JvmName("MediaSessionOps")

package app.session

import app.protocol.UriSchemeResolver
import audio.AudioSourceFactory
import camera.CameraSourceFactory

/** The streamer's suspend operations (Kotlin, so that MediaSession.java holds no state machines). */
suspend fun MediaSession.setAudioSource(factory: AudioSourceFactory) = pipeline.audioInput.setSource(factory)

/**
 * Passes setup to setAudioSource, so it replaces the audio input's source.
 */
suspend fun MediaSession.applyVideoSetup(setup: AudioSourceFactory) = setAudioSource(setup)

/** Films with camera [cameraId] from now on. */
suspend fun MediaSession.setCamera(cameraId: String) = pipeline.videoInput.setVideoSource(CameraSourceFactory(cameraId))

/** Opens the endpoint of [url] (rtmp://, rtmps://, rtmpt://, srt://). */
suspend fun MediaSession.open(url: String) = connect(UriSchemeResolver.descriptorOf(url))

/** Opens the endpoint of [url] and streams to it. */
suspend fun MediaSession.startStream(url: String) {
    // A failing open throws before the engine is started.
    open(url)
    engine.startStream()
}

/** Stops streaming and closes the endpoint. */
suspend fun MediaSession.stopStreaming() {
    pipeline.stopStream()
    stop()
}

suspend fun MediaSession.close() = stop()
