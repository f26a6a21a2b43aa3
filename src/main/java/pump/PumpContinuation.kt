/*
 * Repeats the pump's pull while its scope is active, so cancellation stops it between frames and
 * an EOFException from pull ends it.
 */
package pump

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.Continuation

/** The job of a started FramePullPush: pulls frames until it is cancelled or its source ends. */
class PumpContinuation(private val pump: FramePullPush, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) pump.pull()
    }
}
