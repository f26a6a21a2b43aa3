/*
 * Pairs a millisecond timestamp with a tag body; PacketEnvelope extends it without adding state.
 */
package flv

import media.flv.data.FlvData

/** An FLV tag: timestamp in ms and body. */
open class FlvTag(@JvmField val timestamp: Int, @JvmField val body: FlvData) {
    override fun toString(): String = "FlvTag(timestamp=$timestamp, body=$body)"
}
