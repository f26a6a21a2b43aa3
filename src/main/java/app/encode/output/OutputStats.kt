package app.encode.output

import kotlin.time.Duration

/** A snapshot of GuardedOutput's counters, in the order its stats() passes them. */
class OutputStats(
    writeCount: Long,
    writeFailureCount: Long,
    writeTimeTotalUs: Long,
    writeTimeMaxUs: Long,
    writeTimeLastUs: Long,
    failedWriteTimeTotalUs: Long,
    failedWriteTimeMaxUs: Long,
    readCount: Long,
    readFailureCount: Long,
    readBytes: Long,
    writtenBytes: Long,
    keyFrameCount: Long,
    droppedFrameCount: Long,
    firstTimestampUs: Long,
    lastTimestampUs: Long,
    maxTimestampGapUs: Long,
    maxQueuedFrames: Long,
    queuedFrames: Long,
    byteCount: Long,
    frameCount: Long,
    totalWriteDuration: Duration,
    elapsed: Duration,
)
