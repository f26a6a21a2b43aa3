package rtmp

import B2.HttpRequest
import O2.MediaFormatInfo
import O2.StatusCode
import V0.FrameType
import V0.OutputPacket
import V0.PacketData
import V0.PacketKind
import R0.VideoCodecId
import Y0.ByteBufferSource
import Y1.AvcConfig
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import codec.config.IndexedCallback
import app.media.skipStartCode
import app.media2.MutableFrame
import H2.NativeLog
import app.plugin.ApkEntry
import app.util.IdleResponseHandler
import c4.LogLevel
import c4.Logger
import d1.AbortMessage
import d1.AcknowledgementMessage
import d1.AudioMessage
import d1.BandwidthLimitType
import d1.CommandMessage
import d1.DataMessage
import d1.EncodedPacket
import d1.MessageType
import d1.PeerBandwidthMessage
import d1.SetChunkSize
import d1.UserControlMessage
import d1.UserControlType
import d1.VideoMessage
import d1.WindowAckSize
import e1.BasicHeader
import e1.ChunkHeader
import e1.FullHeader
import e1.MediumHeader
import e1.PayloadChunk
import e1.RepeatHeader
import e1.ShortHeader
import e4.LogLevel as ConnectionLogLevel
import menu.popup.StatusListener
import menu.popup.StatusEvent
import menu.popup.StatusMessage
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.h
import io.ktor.utils.io.k
import io.ktor.utils.io.q
import io.ktor.utils.io.readByte
import io.ktor.utils.io.readInt
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Enumeration
import java.util.HashSet
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlin.math.max
import kotlin.math.min
import r1.ConnectionHandler
import r2.ChunkFilter
import Z0.FrameConverter
import Z0.RtmpLog
import g1.ByteChunk
import g1.FirstChunk
import g1.SizedChunk
import app.net.CompatUtils
import G3.TextCharsets
import G3.TextUtils
import S2.PermissionStatusHelper
import T3.Buffer
import T3.Segment
import T3.BufferBytes
import U3.ByteString

/** The RTMPT HTTP tunnel's open and idle requests (moved here from RtmpSession). */
suspend fun RtmpSession.connect(target: MediaFormatInfo, request: HttpRequest): String {
    val identResponse = PermissionStatusHelper.request(request, target, "fcs/ident2", IndexedCallback(12))

    // Any 4xx status on the ident request is accepted to go on to open. A 2xx, 3xx or 5xx
    // status fails the connection.
    if (identResponse.status().code in 400..499) {
        val openResponse = PermissionStatusHelper.request(request, target, "open/1", IndexedCallback(11))

        if (openResponse.status() == StatusCode.OK) {
            val text = CompatUtils.readSource(openResponse, TextCharsets.DEFAULT)

            // The normalized body of the open response becomes the session id used in every
            // later path.
            val sessionId = TextUtils.normalize(text)
            val handler = IdleResponseHandler(2, null)

            // One idle request is sent before the id is returned, and its result is not used.
            sendIdle(target, request, sessionId, handler)

            return sessionId
        } else {
            error("Connection failed. Expected 200, got ${openResponse.status()}")
        }
    } else {
        error("Connection failed. Expected 404, got ${identResponse.status()}")
    }
}

@Suppress("UNCHECKED_CAST")
suspend fun RtmpSession.sendIdle(target: MediaFormatInfo, request: HttpRequest, sessionId: String, handler: IdleResponseHandler): Any? {
    // The trailing 0 is the fixed last path segment for this idle request.
    val path = "idle/${sessionId}/0"
    val response = PermissionStatusHelper.request(request, target, path, IndexedCallback(11))

    check(response.status() == StatusCode.OK) { "Send failed. Expected 200, got ${response.status()}" }

    val channel = CompatUtils.readByteChannel(response)
    channel.h(1L)

    // A non-positive result skips the handler and returns null.
    if (channel.k() <= 0) {
        return null
    }

    return (handler as suspend (ByteReadChannel) -> Any?)(channel)
}
