/*
 * Runs the tunnel in one coroutine started at construction. It alternates idle polls and send
 * POSTs until output is closed and drained, and feeds every reply through IdleResponseHandler into
 * input. On failure it cancels both channels with the cause. The HttpClient is closed when that
 * coroutine ends, whatever the outcome.
 */
package app.util

import S2.PermissionStatusHelper
import app.time.ValueTimeMark
import io.ktor.client.HttpClient
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.discard
import io.ktor.utils.io.readFully
import io.ktor.utils.io.writeFully
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import rtmp.RtmpSession

/**
 * RTMP through the HTTP tunnel (rtmpt://, rtmpts://) on session [url] of the server [info], once
 * openClientSession's [connector] has opened it. What is written to [output] goes out in
 * send/<session>/<n> POSTs; while there is nothing to send, idle/<session>/<n> asks the server for
 * its data. Every reply starts with one polling-interval byte; the RTMP bytes after it come out of
 * [input]. Closing [output] (or [close]) ends the tunnel with close/<session>/<n>.
 */
class ClientSession(
    @JvmField val info: URLBuilder,
    startTime: ValueTimeMark,
    @JvmField val client: HttpClient,
    @JvmField val url: String,
) : CoroutineScope, Closeable {
    companion object {
        /** Runs fcs/ident2, open/1 and the first idle request (rtmp.RtmpSession.connect). */
        @JvmField
        val connector = RtmpSession(0)

        /** How long an idle tunnel waits for data to send before it polls the server again. */
        const val POLL_MILLIS = 100L
    }

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    private val incoming = ByteChannel()
    private val outgoing = ByteChannel()
    /**
     * The sequence number of this session's requests. Each exchange increments it before use, so
     * the first URL ends in /1.
     */
    private var index = 0L

    val input: ByteReadChannel get() = incoming
    val output: ByteWriteChannel get() = outgoing

    init {
        launch {
            try {
                while (!outgoing.isClosedForRead) {
                    if (outgoing.availableForRead == 0) {
                        exchange("idle", byteArrayOf(0))
                        // Waits at most POLL_MILLIS for bytes to send. On timeout the loop idles
                        // again, so an empty tunnel polls about every 100 ms plus the round trip.
                        withTimeoutOrNull(POLL_MILLIS) { outgoing.awaitContent() }
                    } else {
                        // Takes whatever is buffered now and sends it in a single POST.
                        val bytes = ByteArray(outgoing.availableForRead)
                        outgoing.readFully(bytes)
                        exchange("send", bytes)
                    }
                }
                // NonCancellable lets the close request go out even if the scope is being
                // cancelled.
                withContext(NonCancellable) { exchange("close", byteArrayOf(0)) }
                incoming.flushAndClose()
            } catch (e: Throwable) {
                // Any failure, including a non-200 reply, cancels both channels with the cause, so
                // readers of input and writers of output see it.
                incoming.cancel(e)
                outgoing.cancel(e)
            } finally {
                client.close()
            }
        }
    }

    /** One tunnel request; the reply's RTMP bytes go to [input]. */
    private suspend fun exchange(command: String, body: ByteArray) {
        val response = PermissionStatusHelper.request(client, info, "$command/$url/${++index}") { it.setBody(body) }
        check(response.status == HttpStatusCode.OK) { "RTMPT $command failed. Expected 200, got ${response.status}" }
        val channel = response.bodyAsChannel()
        // Drops the polling-interval byte. Its value is not used; the wait stays at POLL_MILLIS.
        channel.discard(1)
        IdleResponseHandler(0, this).invoke(channel)
    }

    internal suspend fun deliver(bytes: ByteArray) {
        incoming.writeFully(bytes)
        incoming.flush()
    }

    override fun close() {
        // Only closes output; the loop then drains it, sends close and closes input.
        outgoing.close()
    }
}
