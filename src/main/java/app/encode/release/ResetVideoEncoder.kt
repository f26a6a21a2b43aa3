/*
 * Stops the video encoder, drains the endpoint's video queue and then resets through the endpoint.
 * Failures from stop or reset are only logged, so each later step still runs.
 */
package app.encode.release

import android.util.Log
import app.codec.EncoderHandle
import endpoint.StreamEndpoint

class ResetVideoEncoder(private val videoEncoder: EncoderHandle, private val owner: StreamEndpoint) {
    suspend operator fun invoke() {
        try { videoEncoder.stop() } catch (e: Throwable) { Log.w("EncodingPipelineOutput", "Can't stop video encoder: ${e.message}", null) }
        // Drop whatever is still queued for the encoder
        while (owner.videoChannel.queue.tryReceive().getOrNull() != null) {}
        try { owner.resetVideoEncoder() } catch (e: Throwable) { Log.w("EncodingPipelineOutput", "Can't reset video encoder: ${e.message}", null) }
    }
}
