package app.packet

import format.FourCc
import java.io.Serializable
import java.nio.ByteBuffer
import video.Body
import video.FrameType
import video.PacketType

/**
 * Holds one of several descriptor shapes; [kind] tells which constructor filled the slots.
 */
class PacketDescriptor {
    /**
     * Kinds: 0 key/value details, 1 named channel client, 2 store with list, 3 scope-based, 4
     * single video packet. Each method expects the slot types of one kind; for any other kind its
     * casts throw.
     */
    val kind: Int
    val second: Any?
    val first: Any?
    var third: Any?
    val fourth: Any?

    override fun toString(): String {
        return when (this.kind) {
            4 -> "SingleVideoPacketDescriptor(frameType=${this.first as FrameType?}, fourCC=${this.third as FourCc?}, body=${this.fourth as Body?})"
            else -> super.toString()
        }
    }

    /**
     * Fields are set before validation; any failed require throws IllegalArgumentException from
     * the constructor.
     */
    constructor(frameType: FrameType?, packetType: PacketType, fourCC: FourCc?, body: Body?) {
        kind = 4
        this.first = frameType
        this.second = packetType
        this.third = fourCC
        this.fourth = body
        require(packetType != PacketType.MULTITRACK) {
            "Invalid packet type for single video: $packetType. Use MultitrackVideoPacketDescriptor instead."
        }
        require(packetType != PacketType.MOD_EX) {
            "Invalid packet type for single video: $packetType. MOD_EX is not a valid packet type."
        }
        // COMMAND frames are accepted only with META_DATA packets.
        require(!(frameType == FrameType.COMMAND && packetType != PacketType.META_DATA)) {
            "Invalid frame type for single video: $frameType. Use CommandVideoPacketDescriptor instead."
        }
    }

    constructor(key: String?, values: Array<String>?, value: String?, details: DescriptorInfo?) {
        kind = 0
        // Values go to third and value to second, not in parameter order.
        this.first = key
        this.third = values
        this.second = value
        this.fourth = details
    }
}
