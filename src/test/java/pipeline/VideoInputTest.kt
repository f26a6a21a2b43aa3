package pipeline

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.view.Surface
import app.video.VideoInput
import camera.CameraSourceFactory
import camera.RecordingSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import preview.SurfaceProcessorFactory

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingSession::class])
class VideoInputTest {
    @Test
    fun streamTargetFollowsACameraSwitch() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        for ((id, facing) in listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val input = VideoInput(app, SurfaceProcessorFactory(), DispatcherProvider())
        input.setVideoSource(CameraSourceFactory("0"))
        val back = input.sourceFlow.value!!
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
        assertFalse(input.isStarted.value || front.isRecording.value)
        input.release()
    }
}
