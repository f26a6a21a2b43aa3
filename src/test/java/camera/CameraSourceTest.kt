package camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.util.Range
import android.view.Surface
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.TotalCaptureResultBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import java.util.concurrent.Executor

/** Records the repeating request that the camera code sends. */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
class RecordingSession : ShadowCameraCaptureSessionImpl() {
    @RealObject
    private lateinit var session: CameraCaptureSession

    @Implementation
    public override fun setSingleRepeatingRequest(
        request: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback,
    ): Int {
        sent = request
        complete = { result -> callback.onCaptureCompleted(session, request, result) }
        return 1
    }

    companion object {
        @Volatile
        var sent: CaptureRequest? = null

        /** Completes a capture of the last request with the result. */
        @Volatile
        var complete: (TotalCaptureResult) -> Unit = {}
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingSession::class])
class CameraSourceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun registerCameras() = TestCameras.register(app)

    private suspend fun preview(id: String) = CameraSourceFactory(id).create(app, Dispatchers.Default).apply {
        setPreview(Surface(SurfaceTexture(0)))
        startPreview()
    }

    @Test
    fun previewsSwitchesAndSendsSettings() = runBlocking {
        val back = preview("0")
        assertTrue(back.isPreviewing.value && back.isRunning.value)
        assertEquals(false, back.infoFlow.value.isFrontFacing)
        // Preview stopped and the back camera released, as the preview view does on a switch.
        back.stopPreview()
        back.resetPreview()
        back.release()

        val front = preview("1")
        assertTrue(front.infoFlow.value.isFrontFacing)
        val settings = front.settings
        settings.flash.setFlashMode(CameraMetadata.FLASH_MODE_TORCH)
        settings.setOption(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF)
        settings.setOption(CaptureRequest.LENS_FOCUS_DISTANCE, 5f)
        settings.setOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(30, 30))
        settings.stabilization.setOpticalStabilization(true)

        val sent = RecordingSession.sent!!
        assertEquals(CameraMetadata.FLASH_MODE_TORCH, sent.get(CaptureRequest.FLASH_MODE))
        assertEquals(CameraMetadata.CONTROL_AF_MODE_OFF, sent.get(CaptureRequest.CONTROL_AF_MODE))
        assertEquals(5f, sent.get(CaptureRequest.LENS_FOCUS_DISTANCE))
        assertEquals(Range(30, 30), sent.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE))
        assertEquals(
            CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON, sent.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE))
        front.release()
    }

    @Test
    fun streamOutputJoinsAndLeavesARunningPreview() = runBlocking {
        val camera = preview("0")
        val encoderSurface = Surface(SurfaceTexture(1))
        camera.setOutput(encoderSurface)
        camera.startStream()
        assertTrue(camera.isRecording.value && camera.isRunning.value)
        assertEquals(encoderSurface, camera.getOutput()?.surface)
        // 24 fps: the one AE range that holds it.
        camera.configure(24)
        assertEquals(Range(15, 30), RecordingSession.sent!!.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE))
        camera.stopStream()
        camera.releaseOutputSurface()
        assertEquals(null, camera.getOutput())
        // The preview goes on in a session of its own output.
        assertTrue(!camera.isRecording.value && camera.isRunning.value && camera.hasPreview())
        camera.release()
    }

    @Test
    fun focusListenerHearsResultsOfItsTaggedRequestUntilLocked() = runBlocking {
        val camera = preview("0")
        val oldRequest = RecordingSession.sent!!
        val focused = CompletableDeferred<Unit>()
        camera.settings.addCaptureListener(CameraRequest(0, focused))
        val tagged = RecordingSession.sent!!
        assertTrue(tagged.tag is PriorityTag)
        for ((request, afState) in listOf(null to 4, oldRequest to 4, tagged to 3, tagged to 4)) {
            val result = TotalCaptureResultBuilder.newBuilder().set(CaptureResult.CONTROL_AF_STATE, afState).build()
            ReflectionHelpers.setField(result, "mRequest", request)
            RecordingSession.complete(result)
            // A result without a request or of the untagged one is not the listener's; a scan keeps it waiting.
            assertEquals(afState == 4 && request === tagged, focused.isCompleted)
        }
        assertTrue(camera.cameraController.captureCallbacks.isEmpty())
        camera.release()
    }
}
