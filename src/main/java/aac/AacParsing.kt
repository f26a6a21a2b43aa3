/*
 * Each reader wraps the given BitBuffer in a new BitReader and forwards to AudioConfigUtil, so
 * callers keep working with the BitBuffer type. channelConfigurationOf and isGeneralAudio take no
 * reader and only forward a lookup.
 */
package aac

import bits.BitBuffer
import bits.BitReader
import media.aac.config.AudioConfigUtil

/** AudioSpecificConfig field readers over a [BitBuffer]: AudioConfigUtil's, read through a BitReader. */
object AacParsing {
    /** A 5-bit object type, 31 escaping to 6 more bits plus 32. */
    fun readObjectType(reader: BitBuffer): AudioObjectType = AudioConfigUtil.readAudioObjectType(BitReader(reader))

    /** A 4-bit sampling frequency index, 15 escaping to an explicit 24-bit rate. */
    fun readSampleRate(reader: BitBuffer): Int = AudioConfigUtil.readSampleRate(BitReader(reader))

    fun channelConfigurationOf(value: Short): ChannelConfiguration = AudioConfigUtil.findByCode(value)

    fun isGeneralAudio(objectType: AudioObjectType): Boolean = AudioConfigUtil.isExtendedType(objectType)
}
