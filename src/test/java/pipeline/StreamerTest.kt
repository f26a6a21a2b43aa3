package pipeline

import android.media.AudioFormat
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.util.Size
import app.protocol.UriSchemeResolver
import app.rtmp2.NginxRtmp
import app.session.MediaSession
import app.session.startStream
import app.session.stopStreaming
import dynamicrange.DynamicRange
import encoding.AudioEncoderConfig
import encoding.EncoderProfile
import encoding.VideoEncoderConfig
import app.base.BitrateRegulatorController
import app.loop.AdjustLoop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preview.SurfaceProcessorFactory

@RunWith(RobolectricTestRunner::class)
class StreamerTest {
    companion object {
        private lateinit var nginx: NginxRtmp

        @BeforeClass
        @JvmStatic
        fun start() {
            nginx = NginxRtmp()
        }

        @AfterClass
        @JvmStatic
        fun stop() = nginx.close()
    }

    private lateinit var streamer: MediaSession

    /** The streamer as the app opens it, set up the way setStreamerConfig does it. */
    @Before
    fun configure() = runBlocking {
        TestDevice.install()
        streamer = MediaSession(RuntimeEnvironment.getApplication(), AudioInputMode.PUSH, UriSchemeResolver(), 0,
            SurfaceProcessorFactory(), DispatcherProvider())
        streamer.engine.configureAudio(AudioEncoderConfig(128_000, 44_100, AudioFormat.CHANNEL_IN_MONO))
        streamer.engine.configureVideo(VideoEncoderConfig(MediaFormat.MIMETYPE_VIDEO_AVC, 2_000_000, Size(1280, 720), 30, 2f,
            EncoderProfile(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel41, 0, DynamicRange.DEFAULT, 1)) {})
    }

    @Test
    fun microphoneIsEncodedAndPublishedThenStopsAndReleases() = runBlocking {
        streamer.startStream(nginx.url("mic"))
        assertTrue(streamer.isConnected && streamer.isStreaming)
        delay(1_500)
        streamer.stopStreaming()
        assertTrue(!streamer.isConnected && !streamer.isStreaming)
        streamer.pipeline.release()
        assertTrue(streamer.pipeline.output.released.get())
        assertTrue(nginx.probe("mic"), nginx.probe("mic").contains("codec_name=aac|sample_rate=44100"))
    }

    @Test
    fun bitrateChangeReachesTheLiveVideoEncoder() = runBlocking {
        streamer.startStream(nginx.url("bitrate"))
        val encoder = streamer.pipeline.output.videoEncoder!!
        encoder.bitrate = 1_500_000
        streamer.stopStreaming()
        // Stopping resets the codec; it is configured again with the bitrate it last had.
        assertEquals(1_500_000, encoder.codec.outputFormat.getInteger(MediaFormat.KEY_BIT_RATE))
        streamer.pipeline.release()
    }

    @Test
    fun outputStartRunsTheRegulatorUntilTheStreamStops() = runBlocking {
        val ticks = AtomicInteger()
        val loop = AdjustLoop(10, Dispatchers.Default) { ticks.incrementAndGet() }
        // The regulator is set before the stream starts, as reconfigure does it.
        streamer.pipeline.output.regulatorController = object : BitrateRegulatorController() {
            override val scheduler = loop
        }
        streamer.startStream(nginx.url("regulated"))
        withTimeout(5_000) { while (ticks.get() < 3) delay(10) }
        streamer.stopStreaming()
        assertNull(loop.job)
        val stopped = ticks.get()
        delay(100)
        assertEquals(stopped, ticks.get())
        streamer.pipeline.release()
    }

    @Test
    fun releasedStreamerRefusesToStream() = runBlocking {
        streamer.pipeline.release()
        val error = runCatching { streamer.startStream(nginx.url("late")) }.exceptionOrNull()
        assertEquals("Output is released", error?.message)
        assertTrue(!streamer.isConnected)
    }
}
