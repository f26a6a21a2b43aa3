/*
 * Opens the session on the configured stream URL, with no timeout and no close afterwards.
 */
package app.broadcast

import app.session.MediaSession
import app.session.open

private suspend fun endpointCheck(session: MediaSession, config: StreamConfig) {
    session.open(config.url)
}
