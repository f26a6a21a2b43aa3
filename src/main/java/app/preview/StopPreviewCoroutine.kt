/*
 * Stops the preview view, logging the attempt at debug level and any throwable, so a failed stop
 * never fails the coroutine.
 */
package app.preview

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import preview.CameraPreviewView

internal class StopPreviewCoroutine(
    private val previewView: CameraPreviewView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            Log.d("PreviewView", "Stopping preview", null)
            with(previewView) { stop() }
        } catch (error: Throwable) {
            Log.e("PreviewView", "Failed to stop preview", error)
        }
    }
}
