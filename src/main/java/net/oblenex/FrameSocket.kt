/*
 * Describes a message channel that counts bytes and messages since a start mark, and reads and
 * writes frames by track index.
 */
package net.oblenex

import app.frame.Frame
import app.source.ReadOptions
import kotlin.time.TimeMark

/**
 * An RTMP message socket: a [FrameChannel] that writes and reads messages (d1.EncodedPacket),
 * counting bytes and messages since [startMark]. app.encode.output.GuardedOutput decorates it with
 * timings; no class of this build implements it yet (the RTMP endpoint writes its chunks itself).
 */
interface FrameSocket : FrameChannel {
    val byteCount: Long

    val frameCount: Long

    val startMark: TimeMark

    suspend fun writeFrame(frame: Frame, trackIndex: Int, reference: Frame)

    /**
     * Suspends until a frame for the given track is read under the given options.
     */
    suspend fun readFrame(trackIndex: Int, options: ReadOptions): Frame
}
