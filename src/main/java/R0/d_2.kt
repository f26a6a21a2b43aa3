/*
 * t lists the entries in declaration order, so t[9] is AAC. Inserting or reordering constants
 * shifts every ordinal-based MIME mapping.
 */
package R0

/**
 * Audio media types: the FLV sound formats without the reserved slots, then the enhanced-RTMP codecs.
 * DefaultValueFactory maps them to MIME types by ordinal (0 raw, 7 and 8 G.711, 9 AAC, 15 Opus).
 */
enum class d_2 {
    PCM, ADPCM, MP3, PCM_LE, NELLYMOSER_16K, NELLYMOSER_8K, NELLYMOSER, G711_ALAW, G711_MLAW, AAC, SPEEX, MP3_8K,
    DEVICE_SPECIFIC, AC3, EAC3, OPUS;

    companion object {
        @JvmField
        val t: List<d_2> = entries
    }
}
