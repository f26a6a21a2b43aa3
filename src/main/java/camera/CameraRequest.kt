/*
 * The target's type depends on kind; a target of the wrong class throws ClassCastException when
 * the first result arrives.
 */
package camera

import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import app.camera3.CaptureResultFilter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.ProducerScope

/**
 * Capture-result listeners: kind 0 waits for the focus lock, kind 1 takes the next result,
 * kind 2 sends every result to a producer.
 */
@Suppress("UNCHECKED_CAST")
class CameraRequest(private val kind: Int, private val target: Any?) : CaptureResultFilter {
    /**
     * The result is false while more results are wanted and true once the target is settled; kind
     * 2 always returns false.
     */
    override fun accept(result: TotalCaptureResult): Boolean = when (kind) {
        0 -> {
            val deferred = target as CompletableDeferred<Unit>
            // Only ACTIVE_SCAN keeps waiting. A focused lock completes the deferred. A failed lock
            // or an inactive AF fails it. Any other state, such as PASSIVE_SCAN or null when the
            // key is absent, fails it as unexpected.
            when (val afState = result.get(CaptureResult.CONTROL_AF_STATE)) {
                CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN -> false
                CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED -> deferred.complete(Unit).let { true }
                CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ->
                    deferred.completeExceptionally(IllegalStateException("Focus failed")).let { true }
                CaptureResult.CONTROL_AF_STATE_INACTIVE ->
                    deferred.completeExceptionally(CancellationException("Focus cancelled")).let { true }
                else -> deferred.completeExceptionally(IllegalStateException("Unexpected AF state $afState")).let { true }
            }
        }
        // complete does nothing on a deferred that is already done, so only the first result is
        // kept.
        1 -> (target as CompletableDeferred<TotalCaptureResult>).complete(result).let { true }
        else -> (target as ProducerScope<TotalCaptureResult>).trySend(result).let { false }
    }
}
