package app.camera3

import android.view.Surface

/** An output surface of the camera, registered under a name ("preview", "stream"). */
data class OutputRecord(val key: String, val surface: Surface)
