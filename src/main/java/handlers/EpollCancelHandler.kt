/*
 * Serves as a cancellation callback for an epoll wait. The cause is ignored, so every cancellation
 * clears the sockets the same way, with or without an exception.
 */
package handlers

import io.github.thibaultbee.srtdroid.core.models.Epoll

/**
 * On cancellation of an epoll wait, stops watching the sockets so that the wait ends. It does not
 * release the epoll: the waiter's finally does that.
 */
class EpollCancelHandler(private val epoll: Epoll) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        epoll.clearUSock()
    }
}
