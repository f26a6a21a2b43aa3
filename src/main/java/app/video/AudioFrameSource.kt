/*
 * Holds the pieces of the callback path side by side. The class runs no loop of its own; it only
 * links processor to input's list of processors.
 */
package app.video

import app.audio.AudioInput
import app.audio.AudioProcessor
import app.media2.MutableRawFrame
import java.nio.ByteBuffer
import kotlinx.coroutines.sync.Mutex

/**
 * The microphone in CALLBACK mode (R.DelegatingHandler.decodeFrame): the encoder hands over a buffer,
 * [frameRequestedListener] fills it and gives its timestamp, [frameFactory] wraps it in a frame and [processor] runs
 * [input]'s processors over it. AudioInput itself runs the PUSH mode, with its own read loop.
 */
class AudioFrameSource(val input: AudioInput) {
    fun interface FrameRequestedListener {
        /** Fills [buffer] with PCM and returns its timestamp in microseconds. */
        fun onFrameRequested(buffer: ByteBuffer): Long
    }

    class FrameFactory {
        fun create(buffer: ByteBuffer, timestampUs: Long, onClosed: Function1<*, *>): MutableRawFrame =
            MutableRawFrame().apply {
                rawBuffer = buffer
                this.timestampUs = timestampUs
                // onClosed is stored unchanged on the frame, for whoever closes it.
                this.onClosed = onClosed
            }
    }

    val mutex = Mutex()
    var frameRequestedListener: FrameRequestedListener? = null
    val frameFactory = FrameFactory()
    /**
     * Processors run in list order, each on the previous result. With [p1, p2] the frame becomes
     * p2.process(p1.process(frame)); an empty list returns the frame unchanged.
     */
    val processor = AudioProcessor { frame -> input.processors.fold(frame) { current, step -> step.process(current) } }
}
