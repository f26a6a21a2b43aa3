/*
 * Gives the two AAC packet type bytes as Byte values.
 */
package media.flv.tag

/** AACPacketType: AudioSpecificConfig or raw AAC frame. */
enum class AacPacketType(@JvmField val value: Byte) {
    SEQUENCE_HEADER(0),
    RAW(1),
}
