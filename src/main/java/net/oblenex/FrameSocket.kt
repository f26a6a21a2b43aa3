package net.oblenex

import app.frame.Frame
import app.source.ReadOptions
import kotlin.time.TimeMark

/**
 * An RTMP message socket: a [FrameChannel] that writes a message on a chunk stream (after
 * [reference], the previous one) and reads one, counting bytes and messages since [startMark].
 * app.encode.output.GuardedOutput decorates it with timings.
 */
interface FrameSocket : FrameChannel {
    val byteCount: Long

    val frameCount: Long

    val startMark: TimeMark

    suspend fun writeFrame(frame: Frame, trackIndex: Int, reference: Frame)

    suspend fun readFrame(trackIndex: Int, options: ReadOptions): Frame
}
