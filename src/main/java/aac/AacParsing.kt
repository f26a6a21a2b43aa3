package aac

import bits.BitBuffer
import bits.BitReader
import media.aac.config.AudioConfigUtil
import java.nio.ByteBuffer

/** AudioSpecificConfig field readers over a [BitBuffer]; the tables are AudioConfigUtil's. */
object AacParsing {
    /** A 5-bit object type, 31 escaping to 6 more bits plus 32. */
    fun readObjectType(reader: BitBuffer): AudioObjectType {
        val first = reader.read(5).toInt()
        val value = if (first == 31) 32 + reader.read(6).toInt() else first
        return AudioObjectType.entries.first { it.value == value }
    }

    /** A 4-bit sampling frequency index, 15 escaping to an explicit 24-bit rate. */
    fun readSampleRate(reader: BitBuffer): Int {
        val index = reader.read(4).toInt()
        if (index == 15) return reader.read(24).toInt()
        return AudioConfigUtil.readSampleRate(BitReader(0, 0, ByteBuffer.wrap(byteArrayOf((index shl 4).toByte())), 0))
    }

    fun channelConfigurationOf(value: Short): ChannelConfiguration = AudioConfigUtil.findByCode(value)

    fun isGeneralAudio(objectType: AudioObjectType): Boolean = AudioConfigUtil.isExtendedType(objectType)
}
