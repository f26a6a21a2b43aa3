package rtmp

import S2.PermissionStatusHelper
import app.net.CompatUtils
import app.util.IdleResponseHandler
import codec.config.CodecFunctionDispatcher as IndexedCallback
import io.ktor.client.HttpClient as HttpRequest
import io.ktor.http.HttpStatusCode as StatusCode
import io.ktor.http.URLBuilder as MediaFormatInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.discard

/** The RTMPT HTTP tunnel's open and idle requests (moved here from RtmpSession). */
suspend fun RtmpSession.connect(target: MediaFormatInfo, request: HttpRequest): String {
    val identResponse = PermissionStatusHelper.request(request, target, "fcs/ident2", IndexedCallback(12))

    // Any 4xx status on the ident request is accepted to go on to open. A 2xx, 3xx or 5xx
    // status fails the connection.
    if (identResponse.status.value in 400..499) {
        val openResponse = PermissionStatusHelper.request(request, target, "open/1", IndexedCallback(11))

        if (openResponse.status == StatusCode.OK) {
            val text = CompatUtils.readBodyText(openResponse, Charsets.UTF_8)

            // The normalized body of the open response becomes the session id used in every
            // later path.
            val sessionId = text.trim()
            val handler = IdleResponseHandler(2, null)

            // One idle request is sent before the id is returned, and its result is not used.
            sendIdle(target, request, sessionId, handler)

            return sessionId
        } else {
            error("Connection failed. Expected 200, got ${openResponse.status}")
        }
    } else {
        error("Connection failed. Expected 404, got ${identResponse.status}")
    }
}

@Suppress("UNCHECKED_CAST")
suspend fun RtmpSession.sendIdle(target: MediaFormatInfo, request: HttpRequest, sessionId: String, handler: IdleResponseHandler): Any? {
    // The trailing 0 is the fixed last path segment for this idle request.
    val path = "idle/${sessionId}/0"
    val response = PermissionStatusHelper.request(request, target, path, IndexedCallback(11))

    check(response.status == StatusCode.OK) { "Send failed. Expected 200, got ${response.status}" }

    val channel = CompatUtils.readBodyChannel(response)
    channel.discard(1L)

    // A non-positive result skips the handler and returns null.
    if (channel.availableForRead <= 0) {
        return null
    }

    return (handler as suspend (ByteReadChannel) -> Any?)(channel)
}
