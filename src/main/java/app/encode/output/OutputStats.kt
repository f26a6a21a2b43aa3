package app.encode.output

import kotlin.time.Duration

/** A snapshot of GuardedOutput's counters, in the order its stats() passes them. */
data class OutputStats(
    val writeCount: Long,
    val writeFailureCount: Long,
    val writeTimeTotalUs: Long,
    val writeTimeMaxUs: Long,
    val writeTimeLastUs: Long,
    val failedWriteTimeTotalUs: Long,
    val failedWriteTimeMaxUs: Long,
    val readCount: Long,
    val readFailureCount: Long,
    val readBytes: Long,
    val writtenBytes: Long,
    val keyFrameCount: Long,
    val droppedFrameCount: Long,
    val firstTimestampUs: Long,
    val lastTimestampUs: Long,
    val maxTimestampGapUs: Long,
    val maxQueuedFrames: Long,
    val queuedFrames: Long,
    val byteCount: Long,
    val frameCount: Long,
    val totalWriteDuration: Duration,
    val elapsed: Duration,
)
