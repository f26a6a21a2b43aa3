/*
 * Lets coroutines connect and send over an SRT socket kept in non-blocking mode, suspending until
 * the socket is ready. Both operations go through waitForEpoll. It watches the socket in a fresh
 * Epoll for the wanted event plus ERR, moves to the given dispatcher and runs prepare. It then
 * polls once a second until a matching event appears, returning what result yields or failing on
 * ERR. The class's own Job marks the socket's life: polling continues only while that Job is
 * active, and closeWithError completes it.
 */
package app.srt

import handlers.EpollCancelHandler
import io.github.thibaultbee.srtdroid.core.enums.EpollOpt
import io.github.thibaultbee.srtdroid.core.enums.ErrorType
import io.github.thibaultbee.srtdroid.core.enums.SockOpt
import io.github.thibaultbee.srtdroid.core.enums.SockStatus
import io.github.thibaultbee.srtdroid.core.interfaces.ConfigurableSrtSocket
import io.github.thibaultbee.srtdroid.core.models.Epoll
import io.github.thibaultbee.srtdroid.core.models.SrtError
import io.github.thibaultbee.srtdroid.core.models.SrtSocket
import java.io.IOException
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * A coroutine version of [SrtSocket].
 */
class CoroutineSrtSocket(private val dispatcher: CoroutineDispatcher) :
    ConfigurableSrtSocket, CoroutineScope {
    /**
     * Serves as this scope's context, and the wait loop checks its isActive, so once it completes,
     * later waits end with a CancellationException.
     */
    override val coroutineContext = Job()
    private val clientListener = SrtConnectionLostListener(this)
    @JvmField
    val socket = SrtSocket()

    /**
     * setSockFlag below refuses RCVSYN and SNDSYN, so these settings cannot be changed through
     * this class.
     */
    init {
        // Set socket to non-blocking mode
        socket.setSockFlag(SockOpt.RCVSYN, false)
        socket.setSockFlag(SockOpt.SNDSYN, false)
    }

    suspend fun connect(address: InetSocketAddress) {
        try {
            // The connect call runs in prepare, after Epoll already watches the socket, and OUT
            // readiness marks the connection as made.
            waitForEpoll(EpollOpt.OUT, prepare = {
                socket.connect(address)
            }, result = {})
            socket.clientListener = clientListener
        } catch (t: Throwable) {
            // Any failure, including timeout or cancellation, closes the socket and completes the
            // Job with the error before rethrowing, so later waits on this object end at once.
            socket.close()
            closeWithError(t)
            throw t
        }
    }


    /**
     * Sends one message (at most the payload size, 1316 bytes in live mode) once the socket can take it.
     */
    suspend fun send(buffer: ByteArray, offset: Int = 0, length: Int = buffer.size): Int =
        waitForEpoll(EpollOpt.OUT, prepare = {}, result = { socket.send(buffer, offset, length) })

    /**
     * This method must be used when the socket is in nonblocking mode.
     *
     * @param opt event to wait for
     * @param timeout timeout
     * @param prepare block to prepare the socket
     * @param result block to return the result. If you want to return a result without running a command, just call `result = {}`
     */
    suspend fun <T> waitForEpoll(
        opt: EpollOpt,
        timeout: Long? = null,
        prepare: () -> Unit,
        result: () -> T
    ): T {
        // Each call makes its own Epoll, and the finally block clears and releases it whether the
        // wait returns, times out or fails.
        val epoll = Epoll()
        epoll.addUSock(socket, listOf(EpollOpt.ERR, opt))
        try {
            // The wait loop blocks its thread while polling, so it runs on the given dispatcher
            // rather than the caller's.
            return withContext(dispatcher) {
                if (timeout != null) {
                    withTimeout(timeout) {
                        waitForEvents(epoll, prepare, result)
                    }
                } else {
                    waitForEvents(epoll, prepare, result)
                }
            }
        } finally {
            epoll.clearUSock()
            epoll.release()
        }
    }

    private suspend fun <T> waitForEvents(
        epoll: Epoll,
        prepare: () -> Unit,
        result: () -> T
    ): T {
        return suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation(EpollCancelHandler(epoll))

            // prepare runs once, after registration and before the first wait; it sits outside the
            // try blocks, so an exception from it leaves the block directly.
            prepare()

            try {
                while (isActive) {
                    val events = epoll.uWait(1000)
                    if (events.isEmpty()) {
                        // Epoll wait timeout
                        continue
                    }
                    // Filter on `socket`
                    val matchingEvents = events.filter { it.socket == socket }
                    if (matchingEvents.isEmpty()) {
                        continue
                    }
                    // A failure here is ignored
                    try {
                        epoll.addUSock(socket, null)
                    } catch (ignored: Throwable) {
                    }
                    try {
                        matchingEvents.forEach {
                            if (it.events.contains(EpollOpt.ERR)) {
                                // A pending SRT error other than SUCCESS or EPOLLEMPTY wins, then
                                // a BROKEN or CLOSED state; for example, ERR on a BROKEN socket
                                // with lastError SUCCESS gives "Connection was broken".
                                if (SrtError.lastError != ErrorType.SUCCESS && SrtError.lastError != ErrorType.EPOLLEMPTY) {
                                    throw SocketException(SrtError.lastErrorMessage)
                                } else if (socket.sockState == SockStatus.BROKEN || socket.sockState == SockStatus.CLOSED) {
                                    throw SocketException("Connection was broken")
                                } else {
                                    throw SocketException("Epoll returned an unknown error (sockState = ${socket.sockState})")
                                }
                            }
                        }

                        // This is reached only when no matching event had ERR, so an event flagged
                        // both ERR and OUT fails instead of running result.
                        matchingEvents.forEach {
                            if (it.events.contains(EpollOpt.IN) || it.events.contains(EpollOpt.OUT)) {
                                cont.resume(result())
                                return@suspendCancellableCoroutine
                            }
                        }
                        throw SocketException("Epoll returned an unknown event: $matchingEvents")
                    } catch (t: Throwable) {
                        cont.resumeWithException(t)
                        return@suspendCancellableCoroutine
                    }
                }
                // The loop ends without an event only when the class Job is no longer active.
                cont.resumeWithException(CancellationException())
            } catch (t: Throwable) {
                // Errors from polling itself, such as uWait, become a thrown SocketException when
                // the socket is broken or closed; otherwise they resume the caller unchanged.
                if (socket.sockState == SockStatus.BROKEN || socket.sockState == SockStatus.CLOSED) {
                    throw SocketException("Connection was broken")
                }
                cont.resumeWithException(t)
            }
        }
    }

    /**
     * Closes the socket with an error.
     *
     * @param t error to close the socket with.
     */
    fun closeWithError(t: Throwable?) {
        // Only the first call takes effect; a null error completes the Job normally, and later
        // calls do nothing.
        if (!coroutineContext.isCompleted) {
            if (t != null) {
                coroutineContext.completeExceptionally(t)
            } else {
                coroutineContext.complete()
            }
        }
    }

    @Throws(IOException::class)
    override fun getSockFlag(opt: SockOpt): Any = socket.getSockFlag(opt)

    override fun setSockFlag(opt: SockOpt, value: Any) {
        // Rejecting these flags keeps the non-blocking mode set in init from being changed through
        // this method.
        if ((opt == SockOpt.RCVSYN) or (opt == SockOpt.SNDSYN)) {
            throw IllegalArgumentException("Options not supported")
        }
        socket.setSockFlag(opt, value)
    }

    override fun equals(other: Any?): Boolean {
        return (other is CoroutineSrtSocket) && socket == other.socket
    }

    override fun hashCode(): Int {
        return socket.hashCode()
    }
}
