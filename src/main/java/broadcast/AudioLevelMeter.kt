/*
 * The frame's buffer is duplicated, so its position is untouched. The frame passes on unchanged,
 * and peak only rises here.
 */
package broadcast

import app.audio.AudioProcessor
import app.media2.MutableRawFrame
import java.nio.ByteOrder
import kotlin.math.abs

/** The peak level (0..1) of the 16-bit PCM the microphone passes on, since the status map last read and cleared it. */
class AudioLevelMeter : AudioProcessor {
    @Volatile
    var peak = 0f

    override fun process(frame: MutableRawFrame): MutableRawFrame {
        val samples = frame.rawBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        var max = 0
        // Samples are little-endian shorts; a trailing odd byte is ignored. A sample of -16384
        // gives 16384 / 32768 = 0.5.
        while (samples.remaining() >= 2) max = maxOf(max, abs(samples.short.toInt()))
        if (max / 32768f > peak) peak = max / 32768f
        return frame
    }
}
