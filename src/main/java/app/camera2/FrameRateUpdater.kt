/*
 * Applies a target frame rate to the controller while holding its mutex. An unchanged rate returns
 * early. Otherwise the resolved request gets a matching FPS range and frame duration, and it is
 * resubmitted only while the state flag is true.
 */
package app.camera2

import android.hardware.camera2.CaptureRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class FrameRateUpdater(private val controller: CameraController, private val frameRate: Int) {

    suspend operator fun invoke(scope: CoroutineScope) {
        controller.mutex.withLock {
            if (controller.currentFrameRate == frameRate) return

            controller.currentFrameRate = frameRate
            val request = controller.resolveTarget()
            // For a range whose upper bound is 30, the next line gives 1_000_000_000 / 30 =
            // 33_333_333 ns, using integer division.
            val range = controller.currentFpsRange()
            val frameDuration = 1_000_000_000L / range.upper // Minimum allowed frame duration for the desired FPS

            request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range)
            request.set(CaptureRequest.SENSOR_FRAME_DURATION, frameDuration)
            // While the state flag is false, the values stay on the request without being
            // submitted.
            if (controller.state.value) controller.submitRequest(null)
        }
    }
}
