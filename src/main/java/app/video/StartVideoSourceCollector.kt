package app.video

import kotlinx.coroutines.CoroutineScope
import camera.CameraSource

class StartVideoSourceCollector(val source: CameraSource, val videoInput: VideoInput) {
    /**
     * Kind 0 re-applies the current output surfaces each time the source emits new info.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // The info flow is a StateFlow: it emits changed values only.
        source.infoFlow.collect(
            InfoProviderListener(videoInput, 0))
    }
}
