/*
 * The counter starts at 0, so the first tag has priority 1, and every later tag is higher, across
 * all threads.
 */
package camera

import java.util.concurrent.atomic.AtomicLong

/** Tag of a capture request; results of requests tagged at or above a listener's tag reach it. */
class PriorityTag(@JvmField val priority: Long) {
    companion object {
        private val counter = AtomicLong()

        fun next() = PriorityTag(counter.incrementAndGet())
    }
}
