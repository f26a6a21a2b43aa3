/*
 * Names the enhanced-RTMP codec FourCCs and precomputes each one's int form.
 */
package format

/** Enhanced-RTMP codec FourCC; [code] is its four ASCII characters read as a big-endian int. */
enum class FourCc(@JvmField val value: String) {
    AVC("avc1"),
    HEVC("hvc1"),
    VP8("vp08"),
    VP9("vp09"),
    AV1("av01"),
    OPUS("Opus"),
    AAC("mp4a"),
    FLAC("fLaC"),
    AC3("ac-3"),
    EAC3("ec-3"),
    MP3(".mp3"),
    ;

    /**
     * Each char shifts in from the right, so "avc1" becomes 0x61766331, and four chars fill
     * exactly 32 bits.
     */
    @JvmField
    val code: Int = value.fold(0) { acc, c -> (acc shl 8) or c.code }
}
