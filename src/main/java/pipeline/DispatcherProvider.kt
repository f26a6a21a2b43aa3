/*
 * Supplies the streamer's coroutine dispatchers: the shared default pool, a single-lane view of it
 * that runs the streamer's own work one step at a time, and named single-lane IO views for
 * blocking reads.
 */
package pipeline

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** The dispatchers the streamer runs on. */
class DispatcherProvider {
    val default: CoroutineDispatcher = Dispatchers.Default

    /** The streamer's own context: one operation at a time. */
    val context: CoroutineContext = Dispatchers.Default.limitedParallelism(1)

    /** A dispatcher of one thread for blocking reads such as the microphone's. */
    fun provide(name: String): CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1, name)
}
