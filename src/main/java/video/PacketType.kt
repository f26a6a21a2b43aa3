/*
 * Enhanced-RTMP video packet types, each holding the number written to the wire, plus an alias for
 * a raw video tag body.
 */
package video

/** Enhanced-RTMP VideoPacketType (the low nibble of an extended video tag's first byte). */
enum class PacketType(@JvmField val value: Int) {
    SEQUENCE_START(0),
    CODED_FRAMES(1),
    SEQUENCE_END(2),
    CODED_FRAMES_X(3),
    META_DATA(4),
    MPEG2TS_SEQUENCE_START(5),
    MULTITRACK(6),
    MOD_EX(7),
}

/** PacketDescriptor's name for a raw video tag body. */
typealias Body = media.codec.PacketData
