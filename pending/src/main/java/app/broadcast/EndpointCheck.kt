package app.broadcast

import app.session.MediaSession
import app.stream.PermissionStatusHelper

private suspend fun endpointCheck(session: MediaSession, config: StreamConfig) {
    // Same connect as testEndpoint, but with no timeout and no stop afterwards.
    PermissionStatusHelper.connect(session, config.url)
}
