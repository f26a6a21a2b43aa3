package app.surface

import android.util.Size

/** What the preview renders into its view: the output's resolution, mirror mode (0 or 1), orientation and source. */
class SurfaceOutput(
    @JvmField val resolution: Size,
    mirrorMode: Int,
    orientation: Int,
    configuredResolution: SurfaceSource?,
)
