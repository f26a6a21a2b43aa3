/*
 * Collects the video input's source flow paired with each previous value and hands every pair to a
 * kind-0 collector, which swaps the preview's source; without a video input it returns at once.
 */
package app.preview

import app.flow.withPrevious
import app.session.MediaSession
import kotlinx.coroutines.CoroutineScope
import preview.CameraPreviewView

/**
 * Follows the controller's source changes and updates the preview for each one.
 */
internal class PreviewStreamCoroutine(
    private val videoController: MediaSession,
    private val previewView: CameraPreviewView,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val sourceFlow = videoController.videoInput?.sourceFlow ?: return
        val collector = PreviewSourceCollector(0, previewView)
        sourceFlow.withPrevious().collect(collector)
    }
}
