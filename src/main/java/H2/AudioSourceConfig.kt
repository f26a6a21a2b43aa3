package H2

import media.flv.audio.SoundSize
import media.flv.audio.SoundRate
import media.flv.audio.SoundType

/** The FLV audio tag flags an AAC packetizer (R.DelegatingHandler.buildFrames) puts on every tag it builds. */
class AudioSourceConfig(
    @JvmField val codec: SoundRate,
    @JvmField val format: SoundSize,
    @JvmField val parameters: SoundType,
)
