/*
 * Gives raw sources a public closed flag. close only sets the flag, so repeat calls change
 * nothing.
 */
package media.data

import kotlinx.io.RawSource

/** A RawSource that its holders can mark closed. */
abstract class DataSource : RawSource {
    @JvmField
    var closed = false

    override fun close() {
        closed = true
    }
}
