/*
 * Hands any throwable to the session's handleError and suspends until it returns.
 */
package app.codec

internal suspend fun CodecSession.reportError(error: Throwable) {
    handleError(error)
}
