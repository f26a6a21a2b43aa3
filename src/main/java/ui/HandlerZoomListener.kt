package ui

import android.os.Handler

/** A zoom-ratio listener called on [handler]. */
class HandlerZoomListener(val handler: Handler, val callback: (Float) -> Unit)
