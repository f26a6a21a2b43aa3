/*
 * Declares the two operations a consumer needs: an iterator for for-loops over the elements, and
 * cancel with an optional cause.
 */
package L3

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator

/** The receiving side of a channel: iterated for its elements, or cancelled (R.DelegatingHandler's channel role). */
interface Receiver {
    fun cancel(cause: CancellationException?)

    operator fun iterator(): ChannelIterator<Any?>
}
