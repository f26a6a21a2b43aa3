package preview

import android.content.Context
import app.preview.VideoStabilizationContinuation

/** The preview view under the name the platform view (app.broadcast.PreviewController) uses. */
class CameraPreviewView(context: Context) : VideoStabilizationContinuation(context)
