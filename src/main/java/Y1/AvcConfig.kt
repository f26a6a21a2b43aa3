/*
 * Describes an AVC decoder configuration record and computes its byte size; the version and the
 * chroma format are fixed defaults.
 */
package Y1

import java.nio.ByteBuffer

/** The chroma format of the high profiles' AVCDecoderConfigurationRecord extension (1 = 4:2:0). */
class ChromaExtension(@JvmField val chromaFormat: Int = 1)

/**
 * An AVCDecoderConfigurationRecord (ISO/IEC 14496-15): version 1, profile, compatibility, level,
 * 4-byte NAL lengths, the SPS and PPS (without start codes), and for profiles 100, 110, 122 and 144
 * the chroma and bit-depth extension.
 */
class AvcConfig(
    @JvmField val profile: Byte,
    @JvmField val compat: Byte,
    @JvmField val level: Byte,
    @JvmField val sps: List<ByteBuffer>,
    @JvmField val pps: List<ByteBuffer>,
) {
    @JvmField
    val version = 1

    @JvmField
    val chromaExtension = ChromaExtension()

    /**
     * 7 bytes of fixed fields and counts, 2 length bytes plus the remaining bytes for each SPS and
     * PPS, and 4 extension bytes for high profiles. Example: one 20-byte SPS and one 4-byte PPS at
     * profile 100 give 7+22+6+4 = 39.
     */
    val size: Int
        get() = 7 + sps.sumOf { 2 + it.remaining() } + pps.sumOf { 2 + it.remaining() } +
            if ((profile.toInt() and 0xFF) in HIGH_PROFILES) 4 else 0

    companion object {
        private val HIGH_PROFILES = setOf(100, 110, 122, 144)
    }
}
