/*
 * The common contract SrtEndpoint implements; connection state and the last error are exposed as
 * StateFlows for observers.
 */
package app.endpoint

import app.media2.MutableFrame
import app.media3.MediaDescriptor
import kotlinx.coroutines.flow.StateFlow

/**
 * A protocol endpoint (RTMP or SRT) that the pipeline's output writes encoded frames to.
 * UriSchemeResolver.create picks the implementation from the descriptor's sink type.
 */
interface Endpoint {
    /** True from a successful open until the connection is closed or lost. */
    val connected: StateFlow<Boolean>

    /** The last connection error (for example "Connection lost"), null while none. */
    val errors: StateFlow<Throwable?>

    /** A snapshot of what was written so far. */
    val metrics: Any

    /** Connects to the descriptor's URI; throws with the server's or the socket's error text. */
    suspend fun open(descriptor: MediaDescriptor)

    /**
     * Called between open and the first write; SrtEndpoint starts a fresh muxer here.
     */
    suspend fun startStream()

    /** Writes one encoded audio or video frame; the frame's format tells which. */
    suspend fun write(frame: MutableFrame)

    /**
     * SrtEndpoint sends any buffered bytes here and leaves the connection open.
     */
    suspend fun stopStream()

    /**
     * Drops the connection; connected turns false.
     */
    suspend fun close()
}
