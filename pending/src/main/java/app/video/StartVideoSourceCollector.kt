package app.video

import J3.z
import camera.CameraSource

class StartVideoSourceCollector(val source: CameraSource, val videoInput: VideoInput) {
    /**
     * Kind 0 re-applies the current output surfaces each time the source emits new info.
     */
    suspend operator fun invoke(scope: z) {
        // The listener is wrapped together with a fresh reference holder before collecting.
        source.infoFlow.d(
            M3.p_2(0, z3.p_2(), InfoProviderListener(videoInput, 0)))
    }
}
