/*
 * Packs five unrelated shapes of data into four untyped slots plus a kind code from 0 to 4, and
 * each constructor picks its own slot layout. Kind 1 holds a client, a channel name, an encoder
 * and an optional extra. For that layout, sendMessage encodes a message and hands it to the
 * client, and setHandler registers a handler, both by casting the slots. Kind 4 validates a video
 * packet's frame and packet types, and it is the only kind toString renders specially. Kind 3 also
 * hands itself to a job found in its scope.
 */
package app.packet

import format.FourCc
import java.io.Serializable
import java.nio.ByteBuffer
import video.Body
import video.FrameType
import video.PacketType
import J3.R
import J3.b
import J3.k

/**
 * Holds one of several descriptor shapes; [kind] tells which constructor filled the slots.
 */
class PacketDescriptor {
    /**
     * Set once by each constructor; the casts in sendMessage, setHandler and toString are only
     * right when it matches the layout that constructor filled.
     */
    val kind: Int
    val second: Any?
    val first: Any?
    var third: Any?
    val fourth: Any?

    constructor(scope: J3.z, completion: O.J_2, action: O.K_2) {
        kind = 3
        this.first = scope
        this.second = action
        this.third = a.a_2.b(Int.MAX_VALUE, null, null, 6)
        this.fourth = B.d_2(24)
        // When the scope's context yields no job, nothing is registered and the descriptor is
        // simply built.
        val job = scope.b().R(J3.w_2.g) as J3.d0?
        if (job != null) {
            job.k(O.d0(completion, this))
        }
    }

    /**
     * Reads the slots as the kind 1 constructor fills them: [third] encodes msg into a buffer,
     * [first] is the channel name and [second] the client.
     */
    fun sendMessage(msg: Serializable?, callback: C0.c_2?) {
        val buffer: ByteBuffer = (this.third as C0.k).b(msg)

        // Without a callback, null is passed on instead of a wrapped reply handler.
        val wrapped: C0.IncomingReplyHandler? = if (callback != null) C0.IncomingReplyHandler(this, callback) else null

        (this.second as C0.f_2).j(this.first as String, buffer, wrapped)
    }

    /**
     * Reads the same kind 1 layout as sendMessage; a null handler is forwarded as null rather than
     * wrapped.
     */
    fun setHandler(handler: C0.b_2?) {
        val channelName = this.first as String
        val client = this.second as C0.f_2

        // If [fourth] is set, it is passed along as the third argument; otherwise only name and handler
        val plugin = this.fourth as t1.q_2?

        if (plugin != null) {
            if (handler != null) {
                client.m(channelName, ChannelMessageHandler(9, this, handler), plugin)
            } else {
                client.m(channelName, null, plugin)
            }
        } else {
            if (handler != null) {
                client.g(channelName, ChannelMessageHandler(9, this, handler))
            } else {
                client.g(channelName, null)
            }
        }
    }

    /**
     * Only kind 4 gets a readable form; every other kind falls back to Object's default string.
     */
    override fun toString(): String {
        return when (this.kind) {
            4 -> "SingleVideoPacketDescriptor(frameType=${this.first as FrameType?}, fourCC=${this.third as FourCc?}, body=${this.fourth as Body?})"
            else -> super.toString()
        }
    }

    /**
     * Fills the layout that sendMessage and setHandler expect.
     */
    constructor(client: C0.f_2, name: String, encoder: C0.k, queue: t1.q_2?) {
        kind = 1
        this.second = client
        this.first = name
        this.third = encoder
        this.fourth = queue
    }

    /**
     * All four slots are filled before the checks run, so a failing require throws
     * IllegalArgumentException after assignment.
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
        // A COMMAND frame passes only with META_DATA: COMMAND with META_DATA is accepted, but
        // COMMAND with any other packet type throws.
        require(!(frameType == FrameType.COMMAND && packetType != PacketType.META_DATA)) {
            "Invalid frame type for single video: $frameType. Use CommandVideoPacketDescriptor instead."
        }
    }

    /**
     * [third] gets a mutable copy of list, so later edits to it leave the caller's list unchanged.
     */
    constructor(store: O.N_2, list: List<*>) {
        kind = 2
        this.fourth = store
        this.first = S3.c_2()
        this.second = J3.C_2.b()
        this.third = list.toMutableList()
    }

    /**
     * This constructor runs no checks, and any argument may be null.
     */
    constructor(key: String?, values: Array<String>?, value: String?, details: DescriptorInfo?) {
        kind = 0
        this.first = key
        this.third = values
        this.second = value
        this.fourth = details
    }
}
