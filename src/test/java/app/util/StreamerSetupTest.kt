/*
 * Runs the streamer setup under Robolectric, with fake cameras and a fake device installed before
 * the camera is opened. selectAndOpenCamera must open camera 0. runPipeline must hand the given
 * audio and video configs through to the pipeline output, and the video bitrate must reach the
 * encoder's output format.
 */
package app.util

import android.media.AudioFormat
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.util.Size
import camera.TestCameras
import dynamicrange.DynamicRange
import encoding.AudioEncoderConfig
import encoding.EncoderProfile
import encoding.VideoEncoderConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pipeline.TestDevice

/** The broadcast engine's streamer factory and encoder set-up (createStreamer, setStreamerConfig). */
@RunWith(RobolectricTestRunner::class)
class StreamerSetupTest {
    @Test
    fun opensTheBackCameraAndConfiguresBothEncoders() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        TestCameras.register(app)
        TestDevice.install()
        val streamer = selectAndOpenCamera(app)
        assertEquals("0", streamer.videoInput.sourceFlow.value?.cameraId)

        val audio = AudioEncoderConfig(128_000, 44_100, AudioFormat.CHANNEL_IN_MONO)
        val video = VideoEncoderConfig(MediaFormat.MIMETYPE_VIDEO_AVC, 2_000_000, Size(1280, 720), 30, 2f,
            EncoderProfile(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel41, 0, DynamicRange.DEFAULT, 1)) {}
        streamer.runPipeline(audio, video)
        val output = streamer.pipeline.output
        // assertSame, not assertEquals: the output must hold the very config objects passed in,
        // not equal copies.
        assertSame(audio, output.audioConfig)
        assertSame(video, output.videoConfig)
        // The 2 000 000 bit/s from the config must arrive as KEY_BIT_RATE on the codec's output
        // format.
        assertEquals(2_000_000, output.videoEncoder!!.codec.outputFormat.getInteger(MediaFormat.KEY_BIT_RATE))
        // Releases the pipeline before the test ends.
        streamer.pipeline.release()
    }
}
