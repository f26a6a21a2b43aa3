package app.video

import J3.z
import camera.CameraSource

class StopVideoSourceCollector(val source: CameraSource, val videoInput: VideoInput) {
    suspend operator fun invoke(scope: z) {
        // Kind 1 stops a started input once the source reports not running.
        source.isRunning.d(
            InfoProviderListener(videoInput, 1))
    }
}
