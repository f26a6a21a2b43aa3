/*
 * Stops the VideoInput when the source's isRunning flow emits false, by collecting it with a
 * kind-1 InfoProviderListener.
 */
package app.video

import kotlinx.coroutines.CoroutineScope
import camera.CameraSource

class StopVideoSourceCollector(val source: CameraSource, val videoInput: VideoInput) {
    suspend operator fun invoke(scope: CoroutineScope) {
        source.isRunning.collect(
            InfoProviderListener(videoInput, 1))
    }
}
