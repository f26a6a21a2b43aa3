/*
 * Writes the five header bytes of an AVC video tag ahead of its body, with PacketKind supplying
 * the packet-type byte.
 */
package V0

import kotlinx.io.Sink
import media.codec.PacketData
import video.FrameType
import video.VideoTag

/** AVCPacketType: sequence header (AVCDecoderConfigurationRecord), NAL units, end of sequence. */
enum class PacketKind(@JvmField val value: Int) {
    SEQUENCE_HEADER(0),
    NALU(1),
    END_OF_SEQUENCE(2),
}

/** A legacy FLV AVC video tag: frame type and codec id 7 (AVC), packet type, composition time 0, body. */
class OutputPacket(@JvmField val frameType: FrameType, body: PacketData, @JvmField val packetKind: PacketKind) : VideoTag(body, 5) {
    override fun writeHeader(output: Sink) {
        // The frame type goes in the high nibble and codec 7 in the low nibble, so frame type 1
        // gives 0x17.
        output.writeByte(((frameType.value shl 4) or AVC_CODEC_ID).toByte())
        output.writeByte(packetKind.value.toByte())
        // This zero byte and the zero short after it together form the 24-bit composition time of
        // 0.
        output.writeByte(0)
        output.writeShort(0)
    }

    override fun toString(): String = "OutputPacket(frameType=$frameType, packetKind=$packetKind, body=$body)"

    companion object {
        const val AVC_CODEC_ID = 7
    }
}
