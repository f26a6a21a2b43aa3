/*
 * Holds the numeric values of the legacy FLV audio header fields, one enum per field.
 */
package media.flv.audio

/** FLV SoundFormat (the high nibble of an audio tag's first byte). */
enum class SoundFormat(@JvmField val value: Int) {
    /**
     * SoundFormat values 4, 5 and 6 have no constant.
     */
    PCM(0),
    ADPCM(1),
    MP3(2),
    PCM_LE(3),
    G711_ALAW(7),
    G711_MLAW(8),
    EX_HEADER(9),
    AAC(10),
    SPEEX(11),
}

/** FLV SoundRate: 5.5, 11, 22 or 44 kHz (AAC always says 44 kHz). */
enum class SoundRate(@JvmField val value: Int) {
    /**
     * SoundRate takes two bits, 0 to 3; SoundSize and SoundType take one bit each.
     */
    F_5500HZ(0),
    F_11025HZ(1),
    F_22050HZ(2),
    F_44100HZ(3),
}

/** FLV SoundSize: 8 or 16 bits per sample. */
enum class SoundSize(@JvmField val value: Int) {
    S_8BITS(0),
    S_16BITS(1),
}

/** FLV SoundType: mono or stereo (AAC always says stereo). */
enum class SoundType(@JvmField val value: Int) {
    MONO(0),
    STEREO(1),
}
