package camera

import android.hardware.camera2.TotalCaptureResult
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

/** The camera's capture results, shared in the settings' scope from the first collector on; the latest is replayed. */
fun captureResultFlow(settings: CameraSettings): SharedFlow<TotalCaptureResult> =
    callbackFlow<TotalCaptureResult> { CaptureResultProducer(settings, this).run() }
        .shareIn(settings.scope, SharingStarted.Lazily, 1)
