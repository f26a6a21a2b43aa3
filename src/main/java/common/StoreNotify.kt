package common

import app.session.MediaSession
import app.session.setCamera

/** Selects the camera the streamer films with. */
suspend fun MediaSession.storeNotify(cameraId: String) = setCamera(cameraId)
