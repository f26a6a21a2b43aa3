package app.broadcast

import permissions.PermissionStatusHelper
import app.session.MediaSession

suspend fun hostRegistration(session: MediaSession, config: StreamConfig) {
    // Registers the session against the configured URL.
    PermissionStatusHelper.register(session, config.url)
}
