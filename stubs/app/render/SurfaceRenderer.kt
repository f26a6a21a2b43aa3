// Stand-in for the viewfinder's GL renderer (not served): it sizes the target view's surface to the output and
// draws nothing itself (the camera renders straight into the preview surface here).
package app.render

import android.view.SurfaceView
import app.surface.SurfaceOutput

object SurfaceRenderer {
    @JvmStatic
    fun updateOutput(target: SurfaceView, output: SurfaceOutput): Any? {
        target.holder.setFixedSize(output.resolution.width, output.resolution.height)
        return Unit
    }
}
