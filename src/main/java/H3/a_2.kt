/*
 * Reads the low bit of the packed long to pick the unit: the remaining bits, shifted right once,
 * count nanoseconds when the bit is 0 and milliseconds when it is 1.
 */
package H3

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

/** kotlin.time.Duration's text for Java callers that hold a Duration as its raw long (low bit 1: milliseconds). */
object a_2 {
    @JvmField
    val h = 0

    /**
     * Example: raw 5 has low bit 1, so 5 shr 1 = 2 milliseconds, printed as "2ms".
     */
    @JvmStatic
    fun f(raw: Long): String = (if (raw and 1L == 0L) (raw shr 1).nanoseconds else (raw shr 1).milliseconds).toString()
}
