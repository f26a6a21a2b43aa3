/*
 * Checks that a running stream follows the current camera. Setting the same camera id again keeps
 * the existing source, and switching to another id while started stops recording on the old source
 * and starts it on the new one. Stop then ends both the stream and the current recording.
 */
package pipeline

import android.graphics.SurfaceTexture
import android.view.Surface
import app.video.VideoInput
import camera.CameraSourceFactory
import camera.RecordingSession
import camera.TestCameras
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preview.SurfaceProcessorFactory

/**
 * RecordingSession is applied as a Robolectric shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingSession::class])
class VideoInputTest {
    @Test
    fun streamTargetFollowsACameraSwitch() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        TestCameras.register(app)
        val input = VideoInput(app, SurfaceProcessorFactory(), DispatcherProvider())
        input.setVideoSource(CameraSourceFactory("0"))
        val back = input.sourceFlow.value!!
        // With the same id again, the source object must be reused, not rebuilt.
        input.setVideoSource(CameraSourceFactory("0"))
        assertSame(back, input.sourceFlow.value)
        input.setEncoderSurface(Surface(SurfaceTexture(0)))
        input.startStream()
        assertTrue(input.isStarted.value && back.isRecording.value)

        input.setVideoSource(CameraSourceFactory("1"))
        val front = input.sourceFlow.value!!
        assertEquals("1", front.cameraId)
        assertFalse(back.isRecording.value)
        assertTrue(front.isRecording.value)

        input.stop()
        // The check fails if either flag is still true.
        assertFalse(input.isStarted.value || front.isRecording.value)
        input.release()
    }
}
