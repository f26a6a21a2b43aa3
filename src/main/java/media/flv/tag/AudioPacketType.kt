/*
 * Lists enhanced-RTMP audio packet types and ModEx types by value; AudioPacketType has no constant
 * for 3 or 6.
 */
package media.flv.tag

/** Enhanced-RTMP AudioPacketType (the low nibble of an extended audio tag's first byte). */
enum class AudioPacketType(@JvmField val value: Int) {
    SEQUENCE_START(0),
    CODED_FRAME(1),
    SEQUENCE_END(2),
    MULTICHANNEL_CONFIG(4),
    MULTITRACK(5),
    MOD_EX(7),
}

/** Enhanced-RTMP audio ModEx types. */
enum class ModExType(@JvmField val value: Int) {
    TIMESTAMP_OFFSET_NANO(0),
}
