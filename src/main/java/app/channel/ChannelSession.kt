/*
 * Buffers bytes from a raw source for suspending readers. awaitContent reads into buffer until
 * enough bytes are there or the source ends, and skipBytes then consumes from that buffer. The
 * reading runs in context plus job, so cancelling job stops it. Once closedToken is non-null, no
 * more reading is tried.
 */
package app.channel

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.io.Buffer
import kotlinx.io.RawSource
import kotlin.coroutines.CoroutineContext

/**
 * Reads a kotlinx-io [source] into [buffer] on demand, in [context] (ReadLoopContinuation does the reading);
 * [job] completes and [closedToken] (a ktor CloseToken) is set once the source is exhausted.
 */
class ChannelSession(@JvmField val source: RawSource, private val context: CoroutineContext) {
    @JvmField
    val buffer = Buffer()

    @JvmField
    val job: CompletableJob = Job()

    @JvmField
    var closedToken: Any? = null

    /** Waits until at least [minSize] bytes are buffered or the source ends; true if they are there. */
    @Suppress("UNCHECKED_CAST")
    suspend fun awaitContent(minSize: Int): Boolean {
        if (closedToken == null) {
            // ReadLoopContinuation is passed to withContext as its block, cast to the suspend
            // lambda type, and is given this session and the wanted size.
            withContext(context + job, ReadLoopContinuation(this, minSize, null) as suspend CoroutineScope.() -> Any?)
        }
        // The answer comes from the buffer size alone, so a source that ends early gives false:
        // with minSize 10 and only 6 bytes left, the result is false.
        return buffer.size >= minSize
    }

    /** Drops up to [count] bytes, waiting for them first; returns how many were dropped. */
    suspend fun skipBytes(count: Int): Int {
        awaitContent(count)
        // Fewer bytes than asked are skipped when the source ended first: asking for 100 with 40
        // buffered drops 40 and returns 40.
        val skipped = minOf(count.toLong(), buffer.size)
        buffer.skip(skipped)
        return skipped.toInt()
    }
}
