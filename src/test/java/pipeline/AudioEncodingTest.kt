package pipeline

import android.media.AudioFormat
import app.audio.AudioInput
import app.audio.AudioProcessor
import app.codec.EncoderHandle
import encoding.AudioEncoderConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioEncodingTest {
    @Test
    fun microphonePcmGoesThroughProcessorsIntoTheEncoderAndMuteSilencesIt() = runBlocking {
        TestDevice.install()
        val config = AudioEncoderConfig(128_000, 44_100, AudioFormat.CHANNEL_IN_MONO)
        // The shadow encoder passes the PCM through, so an output frame shows what reached it.
        val peaks = Channel<Int>(Channel.UNLIMITED)
        val encoder = EncoderHandle(false, { frame ->
            val pcm = frame.rawBuffer.duplicate().order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            peaks.trySend((0 until pcm.remaining()).maxOf { Math.abs(pcm.get(it).toInt()) })
            frame.close()
        }, { throw it })
        encoder.configure(config.toMediaFormat())
        encoder.start()
        val input = AudioInput(Dispatchers.IO)
        var processed = 0
        input.processors.add(AudioProcessor { processed++; it })
        input.configure(config)
        input.frameListener = { encoder.queueInputFrame(it) }
        input.streamer.active.value = true
        input.startCapture()
        withTimeout(5_000) {
            assertTrue(peaks.receive() > 10_000)
            input.state.muted = true
            while (peaks.receive() != 0) Unit
        }
        input.release()
        encoder.release()
        assertTrue(processed > 1)
        assertEquals(false, input.isCapturing.value)
    }
}
