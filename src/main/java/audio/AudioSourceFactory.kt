/*
 * Builds an initialized 16-bit PCM AudioRecord for a given rate and channel layout, then tries to
 * switch on each requested echo, noise or gain effect on its session. Factories with the same
 * source and effect set are equal.
 */
package audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.util.Log
import java.util.UUID

/**
 * Makes the microphone's AudioRecord: [sourceType] is a MediaRecorder.AudioSource value, [effects]
 * the AudioEffect types (UUIDs) to switch on where the device has them.
 */
class AudioSourceFactory(val sourceType: Int, val effects: Set<UUID>) {
    @SuppressLint("MissingPermission")
    fun create(sampleRate: Int, channelConfig: Int): AudioRecord {
        // getMinBufferSize returns a negative error code when the device cannot record this rate,
        // layout and encoding, so a non-positive size stops here before any AudioRecord exists.
        val minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT)
        if (minSize <= 0) throw IllegalArgumentException("Unsupported audio format: $sampleRate Hz, channels $channelConfig")
        // The buffer is twice the minimum: a reported 1920 bytes gives 3840.
        val record = AudioRecord(sourceType, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minSize * 2)
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            // A record that failed to initialize is released before throwing, so callers only ever
            // receive an initialized one.
            record.release()
            throw IllegalStateException("Failed to initialize AudioRecord")
        }
        for (type in effects) {
            try {
                // A missing effect makes create return null, and an unknown UUID maps to null, so
                // both are skipped; a throw is logged and the loop moves on to the next type.
                when (type) {
                    AudioEffect.EFFECT_TYPE_AEC -> AcousticEchoCanceler.create(record.audioSessionId)
                    AudioEffect.EFFECT_TYPE_NS -> NoiseSuppressor.create(record.audioSessionId)
                    AudioEffect.EFFECT_TYPE_AGC -> AutomaticGainControl.create(record.audioSessionId)
                    else -> null
                }?.enabled = true
            } catch (e: Throwable) {
                Log.w("AudioInput", "Can't enable audio effect $type: ${e.message}", null)
            }
        }
        return record
    }

    /**
     * hashCode below combines the same two fields, so it agrees with this equality.
     */
    override fun equals(other: Any?) = other is AudioSourceFactory && other.sourceType == sourceType && other.effects == effects

    override fun hashCode() = sourceType * 31 + effects.hashCode()

    companion object {
        /** No effects. */
        @JvmField
        val defaults: Set<UUID> = emptySet()
    }
}
