/*
 * Pairs a video tag body's byte source with its declared length, which is fixed at construction.
 */
package media.codec

import kotlinx.io.RawSource

/** A raw video tag body: [size] bytes read from [source]. */
class PacketData(@JvmField val source: RawSource, @JvmField val size: Int) {
    override fun toString(): String = "PacketData(size=$size)"
}
