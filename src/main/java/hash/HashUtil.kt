/*
 * Offers a static hash step to Java callers by delegating to packet.HashCombiner.
 */
package hash

object HashUtil {
    /** One step of a data class hash: (hash + value's hash) * multiplier. */
    @JvmStatic
    fun combine(value: Long, hash: Int, multiplier: Int): Int = packet.HashCombiner.combineLong(value, hash, multiplier)
}
