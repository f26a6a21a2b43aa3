/*
 * Type aliases and one-line extensions that forward to the coroutine library, so a scope's Job can
 * be looked up with b() and R(w_2.g) and watched with k.
 */
package J3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/** kotlinx.coroutines' CoroutineScope, Job and Job's context key under their shrunk names (for Kotlin callers). */
typealias z = CoroutineScope
typealias d0 = Job

object w_2 {
    /**
     * Job's companion object is itself the context key of Job elements, so this value is that key.
     */
    @JvmField
    val g: Job.Key = Job
}

/** A scope's context (CoroutineScope.coroutineContext). */
fun CoroutineScope.b(): CoroutineContext = coroutineContext

/** The context's element under [key] (CoroutineContext.get). */
fun <E : CoroutineContext.Element> CoroutineContext.R(key: CoroutineContext.Key<E>): E? = this[key]

/** Runs [handler] once the job completes (Job.invokeOnCompletion). */
fun Job.k(handler: (Throwable?) -> Unit): DisposableHandle = invokeOnCompletion(handler)
