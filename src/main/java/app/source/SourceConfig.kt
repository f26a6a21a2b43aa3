package app.source

import android.media.AudioFormat

/** What the microphone captures: rate, channel mask (AudioFormat.CHANNEL_IN_*) and sample format. */
class SourceConfig(
    @JvmField val sampleRate: Int,
    @JvmField val channelConfig: Int,
    @JvmField val byteFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
)
