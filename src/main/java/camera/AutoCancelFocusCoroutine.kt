package camera

import android.util.Log

suspend fun AutoMeteringController.autoCancelFocusCoroutine() {
    runCatching {
        // The old job is cleared before precapture starts; failures are logged, not thrown.
        pendingJob?.cancel(); pendingJob = null; startPrecapture()
    }.onFailure { Log.w("CameraSettings", "Failed to auto cancel focus and metering", it) }
}
