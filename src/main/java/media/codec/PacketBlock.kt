/*
 * Writes the header of an enhanced-RTMP video tag from an untyped packet descriptor and passes the
 * body on to VideoTag. The header length is chosen by the same rule the header writer uses.
 */
package media.codec

import app.packet.PacketDescriptor
import format.FourCc
import kotlinx.io.Sink
import video.FrameType
import video.PacketType
import video.VideoTag

/**
 * An enhanced-RTMP video tag of one [PacketDescriptor] (kind 4): IsExHeader bit, frame type and packet type, the
 * FourCC, a zero composition time where the packet type carries one (CODED_FRAMES of AVC/HEVC), then the body.
 */
class PacketBlock(@JvmField val descriptor: PacketDescriptor) :
    VideoTag(descriptor.fourth as PacketData, if (hasCompositionTime(descriptor)) 8 else 5) {
    /**
     * Example: HEVC CODED_FRAMES gives 1 + 4 + 3 = 8 header bytes, while VP9 or any other packet
     * type gives 1 + 4 = 5, matching the length passed to VideoTag.
     */
    override fun writeHeader(output: Sink) {
        val frameType = descriptor.first as FrameType
        val packetType = descriptor.second as PacketType
        // Frame type fills bits 4 to 6 and packet type the low 4 bits, so frame type 1 with packet
        // type 1 gives 0x91.
        output.writeByte((0x80 or (frameType.value shl 4) or packetType.value).toByte())
        output.writeInt((descriptor.third as FourCc).code)
        if (hasCompositionTime(descriptor)) {
            // A zero byte then a zero short make three bytes of composition time.
            output.writeByte(0)
            output.writeShort(0)
        }
    }

    override fun toString(): String = "PacketBlock($descriptor)"

    private companion object {
        /**
         * second must be a PacketType and third a FourCc; otherwise the casts in writeHeader throw
         * ClassCastException.
         */
        fun hasCompositionTime(descriptor: PacketDescriptor): Boolean =
            descriptor.second == PacketType.CODED_FRAMES && (descriptor.third == FourCc.AVC || descriptor.third == FourCc.HEVC)
    }
}
