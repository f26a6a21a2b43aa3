/*
 * Holds the AAC encoder settings and builds a MediaFormat from them: AAC-LC at the given bitrate
 * and sample rate, with 16-bit PCM input.
 */
package encoding

import android.media.AudioFormat
import android.media.MediaCodecInfo
import android.media.MediaFormat

/**
 * The AAC encoder's settings; [channelConfig] is an AudioFormat.CHANNEL_IN_* mask, which the
 * microphone capture uses as given.
 */
data class AudioEncoderConfig(val bitrate: Int, val sampleRate: Int, val channelConfig: Int) {
    val mime: String get() = MediaFormat.MIMETYPE_AUDIO_AAC

    /**
     * Counts the set bits in the channel mask, so CHANNEL_IN_STEREO, with its left and right bits,
     * gives 2.
     */
    val channelCount: Int get() = Integer.bitCount(channelConfig)

    fun toMediaFormat(): MediaFormat = MediaFormat.createAudioFormat(mime, sampleRate, channelCount).apply {
        setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
    }
}
