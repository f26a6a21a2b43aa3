/*
 * Starts the session's stream at the config's URL, making the same call as hostRegistration.
 */
package app.broadcast

import app.session.MediaSession
import app.session.startStream

suspend fun serviceRegistration(session: MediaSession, config: StreamConfig) {
    session.startStream(config.url)
}
