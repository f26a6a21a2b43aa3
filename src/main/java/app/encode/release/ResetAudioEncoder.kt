/*
 * Stops the audio encoder, drains the endpoint's audio queue and then resets the encoder. Failures
 * from stop or reset are only logged, so each later step still runs.
 */
package app.encode.release

import android.util.Log
import app.codec.EncoderHandle
import endpoint.StreamEndpoint

class ResetAudioEncoder(private val audioEncoder: EncoderHandle, private val owner: StreamEndpoint) {
    suspend operator fun invoke() {
        try { audioEncoder.stop() } catch (e: Throwable) { Log.w("EncodingPipelineOutput", "Can't stop audio encoder: ${e.message}", null) }
        // Drop whatever is still queued for the encoder
        while (owner.audioChannel.queue.tryReceive().getOrNull() != null) {}
        try { audioEncoder.reset() } catch (e: Throwable) { Log.w("EncodingPipelineOutput", "Can't reset audio encoder: ${e.message}", null) }
    }
}
