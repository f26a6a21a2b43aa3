package camera

import android.util.Log
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun AutoMeteringController.autoCancelFocusCoroutine() {
    runCatching {
        // The old job is cleared before precapture starts; failures are logged, not thrown,
        // unless the caller itself was cancelled.
        pendingJob?.cancel(); pendingJob = null; startPrecapture()
    }.onFailure { currentCoroutineContext().ensureActive(); Log.w("CameraSettings", "Failed to auto cancel focus and metering", it) }
}
