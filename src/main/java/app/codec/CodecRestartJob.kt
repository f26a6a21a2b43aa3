/*
 * Restarts the session's codec by delegating to restartCodec and returning its result.
 */
package app.codec

internal suspend fun CodecSession.restartJob() = restartCodec()
