package app.encode.release

import app.codec.EncoderHandle

/**
 * Releases the audio encoder when invoked, delegating wholly to EncoderHandle.release.
 */
class ReleaseAudioEncoder(private val encoder: EncoderHandle) {
    /**
     * Any exception from release reaches the caller unchanged.
     */
    suspend operator fun invoke() {
        encoder.release()
    }
}
