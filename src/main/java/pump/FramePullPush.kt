/*
 * Moves frames to one consumer under a single mutex, so a read-driven pull and an externally
 * supplied push never reach onFrame at the same time. pull borrows a pool buffer of one frame's
 * size, fills it from the reader and wraps it in a raw frame whose close returns the buffer. The
 * job field holds the running pump job, and stop cancels and clears it.
 */
package pump

import app.media2.MutableRawFrame
import app.media2.ObjectPool
import config.ConfigBlock
import frames.pipeline.ConnectContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import reader.FrameReader
import java.io.EOFException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A raw-frame pump (app.video.DefaultFrameSession runs it): [pull] reads one frame from
 * [frameReader] into a buffer of [objectPool] and hands it to [onFrame], [push] hands an input
 * given from outside. One frame at a time.
 */
class FramePullPush(
    @JvmField val frameReader: FrameReader,
    private val onFrame: suspend (Any?) -> Unit,
    @JvmField val objectPool: ObjectPool,
    dispatcher: CoroutineDispatcher,
) : ConnectContinuation {
    @JvmField
    val released = AtomicBoolean(false)

    @JvmField
    var job: Job? = null

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + dispatcher)

    private val mutex = Mutex()

    fun stop() {
        job?.cancel()
        job = null
    }

    override suspend fun pull() = mutex.withLock {
        val buffer = objectPool.acquireBuffer(frameReader.frameSize)
        val read = frameReader.read(buffer)
        // A negative count means the source has ended: the buffer goes back to the pool before the
        // EOFException, which ends a pulling loop.
        if (read < 0) {
            objectPool.releaseBuffer(buffer)
            throw EOFException("Frame source has ended")
        }
        // Limits the frame to the bytes actually read, so a short read does not expose leftover
        // bytes from earlier use.
        buffer.position(0).limit(read)
        val frame = MutableRawFrame().apply {
            rawBuffer = buffer
            // The timestamp is taken at read time, in microseconds, from the monotonic clock.
            timestampUs = System.nanoTime() / 1000
            // Closing the frame returns the buffer unless the pool has been closed in the
            // meantime.
            onClosed = { _: Any? -> if (!objectPool.closed.get()) objectPool.releaseBuffer(buffer) }
        }
        onFrame(frame)
    }

    override suspend fun push(input: ConfigBlock) = mutex.withLock { onFrame(input) }
}
