/*
 * Gives kotlinx.coroutines job types local names and wraps Job.cancel; CompletableWork and WorkJob
 * name the same CompletableJob type.
 */
package jobs

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

// Bridges to kotlinx.coroutines under the names DispatchLambda uses.
typealias CompletableWork = kotlinx.coroutines.CompletableJob
typealias WorkJob = kotlinx.coroutines.CompletableJob
typealias Disposable = kotlinx.coroutines.DisposableHandle

object Cancellation {
    /**
     * kotlinx builds a CancellationException from the message and cause and cancels the job with
     * it.
     */
    fun cancel(job: Job, message: String, cause: Throwable) = job.cancel(message, cause)
}
