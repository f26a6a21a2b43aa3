package app.preview

import camera.CameraSource
import app.surface.SurfaceOutputConfig

class PreviewStreamStopper(
    private val owner: VideoStabilizationContinuation,
    private val streamer: CameraSource,
    private val loader: SurfaceOutputConfig,
) {
    suspend fun stop() {
        val session = this.loader
        // All stop logic lives in performStop; this class only carries its three arguments.
        VideoStabilizationContinuation.performStop(this.owner, this.streamer, session)
    }
}
