/*
 * Runs CameraPreviewView.performStop for one owner, camera source and surface output config as a
 * single suspending call.
 */
package app.preview

import camera.CameraSource
import app.surface.SurfaceOutputConfig
import preview.CameraPreviewView

class PreviewStreamStopper(
    private val owner: CameraPreviewView,
    private val streamer: CameraSource,
    private val loader: SurfaceOutputConfig,
) {
    suspend fun stop() {
        val session = this.loader
        CameraPreviewView.performStop(this.owner, this.streamer, session)
    }
}
