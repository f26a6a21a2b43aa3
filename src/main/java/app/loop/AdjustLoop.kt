/*
 * run suspends in the caller's coroutine and waits intervalMs before each call of block, so the
 * first call comes one interval after start. It stops when that coroutine is cancelled. block
 * receives the loop's own scope, whose SupervisorJob keeps one failed child from cancelling the
 * others.
 */
package app.loop

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/** Runs [block] every [intervalMs] on [dispatcher] once [run] is launched in [scope]. */
class AdjustLoop(
    private val intervalMs: Long,
    dispatcher: CoroutineDispatcher,
    private val block: suspend (CoroutineScope) -> Unit,
) {
    var job: Job? = null
    val scope = CoroutineScope(SupervisorJob() + dispatcher)

    suspend fun run() {
        while (coroutineContext.isActive) {
            delay(intervalMs)
            block(scope)
        }
    }
}
