/*
 * Wraps a frame channel, passing every call through to the delegate while recording counts and
 * timings of writes and reads. Timings are measured around the delegate's writeFrame, then the
 * counters are updated in coroutines launched on the delegate. Write counters are guarded by lock
 * and the read count by stateLock. stats() takes both locks to copy everything into one
 * OutputStats.
 */
package app.encode.output

import app.frame.Frame
import app.source.ReadOptions
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.launch
import net.oblenex.FrameSocket as FrameChannel

/**
 * Forwards everything to [delegate] and keeps counters and timings of the frames
 * written to and read from it.
 */
class GuardedOutput(
    val delegate: FrameChannel,
) : FrameChannel by delegate {

    var writeCount = 0L
    var writeFailureCount = 0L
    var writeTimeTotalUs = 0L
    var writeTimeMaxUs = 0L
    var writeTimeLastUs = 0L
    var failedWriteTimeTotalUs = 0L
    var failedWriteTimeMaxUs = 0L
    var readCount = 0L
    var readFailureCount = 0L
    var readBytes = 0L
    var writtenBytes = 0L
    var keyFrameCount = 0L
    var droppedFrameCount = 0L
    var firstTimestampUs = 0L
    var lastTimestampUs = 0L
    var maxTimestampGapUs = 0L
    var maxQueuedFrames = 0L
    var queuedFrames = 0L

    val lock = Any()
    val stateLock = Any()

    var totalWriteDuration: Duration = Duration.ZERO

    override suspend fun writeFrame(frame: Frame, trackIndex: Int, reference: Frame) {
        val mark = TimeSource.Monotonic.markNow()
        try {
            delegate.writeFrame(frame, trackIndex, reference)
            val elapsed = mark.elapsedNow()
            // Updated in a launched coroutine, so a stats() call right after writeFrame returns
            // may not include this write yet.
            delegate.launch {
                synchronized(lock) {
                    // This truncates to whole microseconds, so a 999 ns write counts once but adds
                    // 0 to the sums; totalWriteDuration keeps the full value.
                    val us = elapsed.inWholeMicroseconds
                    writeCount++
                    writeTimeTotalUs += us
                    writeTimeLastUs = us
                    // For example, writes of 1500 µs and then 500 µs give a total of 2000, a max
                    // of 1500 and a last of 500.
                    if (us > writeTimeMaxUs) writeTimeMaxUs = us
                    totalWriteDuration += elapsed
                }
            }
        } catch (e: Throwable) {
            // Failed writes are recorded as well, then the error is passed on
            val elapsed = mark.elapsedNow()
            delegate.launch {
                synchronized(lock) {
                    val us = elapsed.inWholeMicroseconds
                    writeFailureCount++
                    failedWriteTimeTotalUs += us
                    if (us > failedWriteTimeMaxUs) failedWriteTimeMaxUs = us
                }
            }
            // A failed write is never counted in writeCount, only in the failure counters.
            throw e
        }
    }

    override suspend fun readFrame(trackIndex: Int, options: ReadOptions): Frame {
        val frame = delegate.readFrame(trackIndex, options)
        delegate.launch {
            // This uses a separate lock from the write counters, so read and write bookkeeping
            // don't wait on each other.
            synchronized(stateLock) {
                readCount++
            }
        }
        return frame
    }

    /**
     * Takes lock and then stateLock for a consistent snapshot; any code holding both must take
     * them in this same order to avoid deadlock.
     */
    fun stats(): OutputStats = synchronized(lock) { synchronized(stateLock) { OutputStats(
        writeCount,
        writeFailureCount,
        writeTimeTotalUs,
        writeTimeMaxUs,
        writeTimeLastUs,
        failedWriteTimeTotalUs,
        failedWriteTimeMaxUs,
        readCount,
        readFailureCount,
        readBytes,
        writtenBytes,
        keyFrameCount,
        droppedFrameCount,
        firstTimestampUs,
        lastTimestampUs,
        maxTimestampGapUs,
        maxQueuedFrames,
        queuedFrames,
        delegate.byteCount,
        delegate.frameCount,
        totalWriteDuration,
        delegate.startMark.elapsedNow(),
    ) } }
}
