package app.preview

import app.render.SurfaceRenderer
import app.surface.SurfaceOutput
import app.surface.SurfaceOutputConfig
import kotlinx.coroutines.CoroutineScope
import preview.CameraPreviewView

/**
 * Configures the preview render output by validating mirror mode and source orientation,
 * creating a new [SurfaceOutput], and updating the renderer via [SurfaceRenderer].
 */
internal class ConfigureOutputCoroutine(
    private val config: SurfaceOutputConfig,
    private val previewView: CameraPreviewView,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val mirrorMode = config.bufferCount
        // Mirror mode must be 0 or 1. require throws before any state changes.
        require(mirrorMode == 0 || mirrorMode == 1) {
            "Output mirror mode : ${config.bufferCount} is invalid"
        }
        val orientation = config.format
        // Orientation must be a right angle from 0 to 270 degrees.
        require(orientation == 0 || orientation == 90 || orientation == 180 || orientation == 270) {
            "Source orientation value: ${config.format} is invalid"
        }
        val renderOutput = SurfaceOutput(
            /* resolution = */ config.resolution,
            /* mirrorMode = */ mirrorMode,
            /* orientation = */ orientation,
            /* configuredResolution = */ config.source,
        )
        // The new output is stored on the view before the renderer receives it.
        previewView.surfaceOutput = renderOutput
        return SurfaceRenderer.updateOutput(previewView.renderTarget, renderOutput)
    }
}
