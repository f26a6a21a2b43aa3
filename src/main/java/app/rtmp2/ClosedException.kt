/*
 * The secondary constructor uses the cause's toString as the message and keeps the cause attached.
 */
package app.rtmp2

import java.io.IOException

/** The RTMP connection closed: with the cause's text, or with a message of its own. */
class ClosedException(message: String?, cause: Throwable?) : IOException(message, cause) {
    constructor(cause: Throwable, unused: Int) : this(cause.toString(), cause)
}
