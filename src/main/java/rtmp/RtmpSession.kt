/*
 * Turns raw input into typed media and protocol values, and back. It reads RTMP chunk-stream
 * messages from a ByteReadChannel, reads handshake-sized packets chosen by the constructor's kind,
 * and packs H.264 frames into an optional AVC sequence header followed by a NALU packet. It also
 * opens an HTTP-tunnelled session through ident, open and idle requests, and sends log output to
 * Android's Log. The companion finds native libraries inside the app's base and split APKs. The
 * only instance state is kind, so readMessage depends on its caller to keep the last message of
 * each chunk stream and return it through previousMessage.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.io.UnsafeIoApi::class)

package rtmp

import io.ktor.client.HttpClient

import io.ktor.http.URLBuilder
import io.ktor.http.HttpStatusCode as StatusCode

import video.FrameType
import V0.OutputPacket
import media.codec.PacketData
import V0.PacketKind


import media.io.ByteBufferSource
import Y1.AvcConfig

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

import codec.config.CodecFunctionDispatcher
import app.media.MediaUtilsKt.skipStartCode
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


import menu.popup.StatusListener
import menu.popup.StatusEvent
import menu.popup.StatusMessage

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.discard
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.readFully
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

import app.frames.FramePacketizer
import Z0.RtmpLog

import g1.ByteChunk
import g1.FirstChunk
import g1.SizedChunk

import app.net.CompatUtils


import S2.PermissionStatusHelper

import kotlinx.io.Buffer
import kotlinx.io.Segment
import kotlinx.io.RawSource
import kotlinx.io.bytestring.ByteString

/**
 * The kind given at construction decides only which packet shape readPayload reads; the logging,
 * status and frame methods do not use it.
 */
class RtmpSession(@JvmField val kind: Int) : Logger, StatusListener, FramePacketizer {

    /**
     * These are static helpers for native libraries packed in the APKs. They open each APK as a
     * zip file and do not unpack anything.
     */
    companion object {

        private const val TAG = "RtmpConnection"

        @JvmStatic
        fun findNativeLibrary(context: Context, abis: Array<String>, name: String, log: NativeLog): ApkEntry? {
            for (libraryPath in getApkPaths(context)) {
                var zipFile: ZipFile? = null

                // Up to five attempts to open the APK
                for (attempt in 0 until 5) {
                    try {
                        zipFile = ZipFile(File(libraryPath), ZipFile.OPEN_READ)
                    } catch (ignored: IOException) {
                        continue
                    }
                    break
                }

                val apk = zipFile ?: continue

                repeat(5) {
                    abis.forEach { abi ->
                        val libraryFilePath =
                            "${"lib"}${File.separatorChar}${abi}${File.separatorChar}${name}"

                        log.log("Looking for %s in APK %s...", libraryFilePath, libraryPath)

                        val libraryEntry = apk.getEntry(libraryFilePath)
                        if (libraryEntry != null) {
                            val result = ApkEntry()
                            result.zipFile = apk
                            result.entry = libraryEntry
                            return result
                        }
                    }
                }

                closeQuietly(apk)
            }

            return null
        }

        @JvmStatic
        fun listNativeAbis(context: Context, name: String): Array<String> {
            // The capture group takes one path segment between lib/ and the library name, which
            // gives the ABI directory name. For example, lib/arm64-v8a/<name> yields arm64-v8a.
            val pattern: Pattern =
                Pattern.compile("${"lib"}${File.separatorChar}([^\\${File.separatorChar}]*)${File.separatorChar}${name}")

            // A set, so an ABI found in several APKs is reported once. The returned array has no
            // set order and is empty when nothing matches.
            val output = HashSet<String>()

            for (libraryPath in getApkPaths(context)) {
                val zipFile: ZipFile = try {
                    ZipFile(File(libraryPath), ZipFile.OPEN_READ)
                } catch (ignored: IOException) {
                    continue
                }

                val entries: Enumeration<out ZipEntry> = zipFile.entries()

                while (entries.hasMoreElements()) {
                    val matcher: Matcher = pattern.matcher(entries.nextElement().name)

                    if (matcher.matches()) {
                        output.add(matcher.group(1)!!)
                    }
                }
                zipFile.close()
            }

            return output.toTypedArray()
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo: ApplicationInfo = context.applicationInfo

            val splitSourceDirs = applicationInfo.splitSourceDirs

            if (splitSourceDirs.isNullOrEmpty()) {
                return arrayOf(applicationInfo.sourceDir)
            }

            return arrayOf(applicationInfo.sourceDir, *splitSourceDirs)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (ignored: IOException) {
                /* do nothing */
            }
        }
    }

    /**
     * Header formats 1 to 3 leave out fields and take them from the last message on the same chunk
     * stream. This helper turns a missing previous message into an IllegalArgumentException that
     * names the header and the chunk stream.
     */
    private fun previous(message: EncodedPacket?, label: String, chunkStreamId: Int): EncodedPacket {
        return message ?: throw IllegalArgumentException("$label: Previous message with $chunkStreamId must not be null")
    }

    suspend fun readMessage(
        channel: ByteReadChannel,
        chunkSize: Int,
        previousMessage: suspend (Int) -> EncodedPacket?
    ): Any {
        val buffer = Buffer()
        val basicHeader: BasicHeader = BasicHeader.reader.read(channel)
        val chunkStreamId = basicHeader.chunkStreamId
        val lastMessage: EncodedPacket? = previousMessage(chunkStreamId)

        // Format 0 carries every field, format 1 has no stream id, format 2 carries only a
        // timestamp delta, and format 3 carries nothing and repeats the previous header.
        val header: ChunkHeader = when (basicHeader.format.ordinal) {
            0 -> FullHeader.reader.read(channel)
            1 -> MediumHeader.reader.read(channel)
            2 -> ShortHeader.reader.read(channel)
            3 -> RepeatHeader()
            else -> throw NoWhenBranchMatchedException()
        }

        val length: Int = when (header) {
            is FullHeader -> header.length
            is MediumHeader -> header.length
            is ShortHeader -> previous(lastMessage, "Header2", chunkStreamId).length
            is RepeatHeader -> previous(lastMessage, "Header3", chunkStreamId).length
        }

        // Zero or negative lengths are rejected before any payload is read.
        require(length > 0) { "Message length must be greater than 0 but is $length" }

        // The first chunk holds at most chunkSize bytes. For example, length 300 with chunkSize
        // 128 reads 128 here, and the loop below reads 128 and then 44.
        val firstChunk = min(length, chunkSize)

        PermissionStatusHelper.readChunk(firstChunk, buffer, channel)

        val extendedTimestamp: Int? = header.extendedTimestamp

        // An extended timestamp is only valid at or above 0xFFFFFF, because smaller values fit in
        // the normal three-byte field.
        require(extendedTimestamp == null || (extendedTimestamp >= 0xFFFFFF)) {
            "Extended timestamp must be greater than 16777215"
        }

        // Value can only go to previous message when its absent in current header format
        val messageType: MessageType = when (header) {
            is FullHeader -> header.messageType
            is MediumHeader -> header.messageType
            is ShortHeader ->
                previous(lastMessage, "Header2", chunkStreamId).messageType
                    ?: throw IllegalArgumentException(
                        "Header2: Previous message with $chunkStreamId must not be null",
                    )

            is RepeatHeader ->
                previous(lastMessage, "Header3", chunkStreamId).messageType
                    ?: throw IllegalArgumentException(
                        "Header3: Previous message with $chunkStreamId must not be null",
                    )
        }

        val streamId: Int = when (header) {
            is FullHeader -> header.streamId
            is MediumHeader -> previous(lastMessage, "Header1", chunkStreamId).streamId
            is ShortHeader -> previous(lastMessage, "Header2", chunkStreamId).streamId
            is RepeatHeader -> previous(lastMessage, "Header3", chunkStreamId).streamId
        }

        // Formats 1 and 2 add their delta to the previous timestamp, so a previous 1000 with delta
        // 40 gives 1040. Format 3 reuses the previous timestamp unchanged.
        val timestamp: Int = when (header) {
            is FullHeader -> header.timestamp
            is MediumHeader -> previous(lastMessage, "Header1", chunkStreamId).timestamp + header.timestampDelta
            is ShortHeader -> previous(lastMessage, "Header2", chunkStreamId).timestamp + header.timestampDelta
            is RepeatHeader -> previous(lastMessage, "Header3", chunkStreamId).timestamp
        }

        try {
            // Reads further chunks until the buffer holds exactly length bytes. Each read is
            // capped by both chunkSize and the bytes still missing.
            while (buffer.size < length) {
                val chunk = min(chunkSize, length - buffer.size.toInt())
                PayloadChunk.reader.readChunk(chunk, buffer, channel)
            }
        } catch (e: Throwable) {
            // When the read fails, the bytes collected so far are copied into a ByteString so they
            // can be logged. The original exception is then rethrown.
            val size = buffer.size
            val payload: ByteString

            // Copies the buffered segments into a byte string for the log message
            if (size != 0L) {
                check(size <= Int.MAX_VALUE) {
                    "Buffer is too long (${buffer.size}) to be converted into a byte string."
                }

                // The array starts at the buffered size. The growth step below only comes into
                // play if the segments hold more bytes than that, in which case it takes 16 bytes
                // or 1.5 times the current size, but never less than what is needed.
                var bytes = ByteArray(size.toInt())
                var segment: Segment? = buffer.head
                var offset = 0

                while (segment != null) {
                    val start = segment.pos
                    val end = segment.limit
                    val data = segment.dataAsByteArray(true)

                    require(start <= end) { "startIndex ($start) > endIndex ($end)" }

                    if (start < 0 || end > data.size) {
                        throw IndexOutOfBoundsException(
                            "startIndex ($start) and endIndex ($end) represents an interval out of array's bounds [0..${data.size})."
                        )
                    }

                    // required is the end offset after this segment's readable range [pos, limit)
                    // is appended.
                    val required = offset + end - start
                    if (bytes.size < required) {
                        val grown = ByteArray(max(if (bytes.isEmpty()) 16 else (bytes.size * 1.5).toInt(), required))
                        bytes.copyInto(grown)
                        bytes = grown
                    }

                    data.copyInto(bytes, offset, start, end)
                    offset += end - start
                    segment = segment.next
                }

                // Wraps the whole array when it was filled exactly. Otherwise it copies only the
                // first offset bytes.
                payload = if (offset != 0) {
                    if (bytes.size == offset) ByteString(bytes) else ByteString(bytes, 0, offset)
                } else {
                    ByteString.EMPTY
                }
            } else {
                payload = ByteString.EMPTY
            }

            RtmpLog.logger.logError(
                "Message",
                "Error while reading message of type $messageType with length $length on chunk stream $chunkStreamId and payload $payload",
                e
            )

            throw e
        }

        // The payload is decoded by message type. Control messages read big-endian fields from the
        // front of the buffer, while media, data and command messages take ownership of the buffer
        // itself.
        when (messageType) {
            MessageType.SET_CHUNK_SIZE -> {
                val value = buffer.readInt()
                return SetChunkSize(timestamp, value, chunkStreamId)
            }

            MessageType.ABORT_MESSAGE -> {
                val value = buffer.readInt()
                return AbortMessage(timestamp, value, chunkStreamId)
            }

            MessageType.ACKNOWLEDGMENT -> {
                val value = buffer.readInt()
                return AcknowledgementMessage(timestamp, value, chunkStreamId)
            }

            MessageType.USER_CONTROL -> {
                // The two-byte event code must match a UserControlType code, or first throws
                // NoSuchElementException. The bytes after the code are copied into eventData.
                val eventCode = buffer.readShort()
                val eventType = UserControlType.values().first { type ->
                    type.code == eventCode
                }

                val eventData = Buffer()
                buffer.copyTo(eventData)

                return UserControlMessage(timestamp, eventType, eventData, chunkStreamId)
            }

            MessageType.WINDOW_ACKNOWLEDGMENT_SIZE -> {
                val value = buffer.readInt()
                return WindowAckSize(timestamp, value, chunkStreamId)
            }

            MessageType.SET_PEER_BANDWIDTH -> {
                val windowSize = buffer.readInt()
                val limitCode = buffer.readByte()

                // The limit byte must match a BandwidthLimitType code, or first throws
                // NoSuchElementException.
                val limitType = BandwidthLimitType.values().first { type ->
                    type.code == limitCode
                }

                val peerBandwidthType = MessageType.SET_PEER_BANDWIDTH
                // A fresh five-byte payload is rebuilt from the parsed window size and limit type.
                // The message is created with stream id 0, not the stream id parsed from the
                // header.
                val payload = Buffer()

                payload.writeInt(windowSize)
                payload.writeByte(limitType.code)

                val payloadLength = payload.size.toInt()

                return PeerBandwidthMessage(chunkStreamId, 0, timestamp, peerBandwidthType, payload, payloadLength)
            }

            MessageType.AUDIO -> {
                val payloadLength = buffer.size.toInt()
                return AudioMessage(timestamp, streamId, buffer, payloadLength, chunkStreamId)
            }

            MessageType.VIDEO -> {
                val payloadLength = buffer.size.toInt()
                return VideoMessage(timestamp, streamId, buffer, payloadLength, chunkStreamId)
            }

            MessageType.DATA_AMF0, MessageType.DATA_AMF3 -> {
                val payloadLength = buffer.size.toInt()
                return DataMessage(chunkStreamId, streamId, timestamp, messageType, buffer, payloadLength)
            }

            MessageType.COMMAND_AMF3,
            MessageType.COMMAND_AMF0 -> {
                val payloadLength = buffer.size.toInt()
                return CommandMessage(chunkStreamId, streamId, timestamp, messageType, buffer, payloadLength)
            }

            else -> throw IllegalArgumentException("Message type $messageType not supported")
        }
    }

    suspend fun readPayload(channel: ByteReadChannel): Any {
        // Kind 13 and kind 14 each read 1536 bytes in total: two four-byte integers plus 1528
        // bytes. That is the size of an RTMP handshake's second and third packets. Any other kind
        // reads a single byte.
        return when (this.kind) {
            13 -> {
                val time = channel.readInt()
                // The second integer is read only to keep the stream aligned, and its value is
                // discarded.
                channel.readInt()

                FirstChunk(
                    time,
                    ByteArray(1528).apply {
                        channel.readFully(this, 0, 1528)
                    },
                )
            }

            14 -> {
                val time = channel.readInt()
                // Both integers are kept here, next to the 1528-byte body.
                val secondTime = channel.readInt()

                SizedChunk(
                    ByteArray(1528).apply {
                        channel.readFully(this, 0, 1528)
                    },
                    time,
                    secondTime
                )
            }

            else -> ByteChunk(
                channel.readByte(),
            )
        }
    }

    override fun shouldHandle(message: StatusMessage): Boolean {
        // Every status message is declined, so onStatus has nothing to react to.
        return false
    }

    override fun onStatus(event: StatusEvent, closing: Boolean) {
        Unit
    }

    /**
     * Returns one or two packets. For a key frame with withSequenceHeader set, an AVC decoder
     * configuration record comes first, followed by the frame's NAL data marked KEY or INTER.
     */
    override fun buildFrames(frame: MutableFrame, withSequenceHeader: Boolean): ArrayList<OutputPacket> {
        val list = ArrayList<OutputPacket>()

        if (frame.isKeyFrame) {
            if (withSequenceHeader) {
                val extra = frame.extra!!
                // Element 0 is used as the SPS and element 1 as the PPS. frame.extra must be
                // non-null for a key frame that asks for a sequence header.
                val parameterSets = extra.fetch(CodecFunctionDispatcher(18)) as List<*>

                val spsBuffer = parameterSets[0] as ByteBuffer
                val ppsBuffer = parameterSets[1] as ByteBuffer

                val spsList = listOf(spsBuffer).map { sps ->
                    skipStartCode(sps)

                    sps
                }

                val ppsList = listOf(ppsBuffer).map { pps ->
                    skipStartCode(pps)

                    pps
                }

                // After the start code is skipped, the position sits on the NAL header byte, so
                // the next three bytes are profile_idc, the constraint flags and level_idc.
                val first = spsList[0]
                val position = first.position()
                val profile = first.get(1 + position)
                val compat = first.get(position + 2)
                val level = first.get(position + 3)
                val avc = AvcConfig(profile, compat, level, spsList, ppsList)
                val configBuffer = ByteBuffer.allocate(avc.size)

                configBuffer.put(avc.version.toByte())

                val avcProfile = avc.profile

                configBuffer.put(avcProfile)

                configBuffer.put(avc.compat)
                configBuffer.put(avc.level)
                // 0xFF holds six reserved bits plus a NAL length size of four bytes.
                configBuffer.put((-1).toByte())
                // Three reserved bits are set above the SPS count, so one SPS gives 0xE1.
                configBuffer.put((avc.sps.size or 0xe0).toByte())

                for (sps in avc.sps) {
                    configBuffer.putShort(sps.remaining().toShort())
                    // Each parameter set is written as a 16-bit length followed by its bytes. put
                    // consumes the source buffer's remaining bytes.
                    configBuffer.put(sps)
                }

                configBuffer.put(avc.pps.size.toByte())

                for (pps in avc.pps) {
                    configBuffer.putShort(pps.remaining().toShort())
                    configBuffer.put(pps)
                }

                // These profiles need the extra chroma and bit-depth bytes. -112 is profile 144
                // read as a signed byte.
                if (avcProfile.toInt() == 100 || avcProfile.toInt() == 110 || avcProfile.toInt() == 122 || avcProfile.toInt() == -112) {
                    // The low two bits hold the chroma format and the six reserved bits are set.
                    configBuffer.put((avc.chromaExtension.chromaFormat or 0xfc).toByte())
                    // 248 is 0xF8, which sets the reserved bits and gives luma and chroma bit
                    // depths of 8. The final zero means no SPS extension entries follow.
                    configBuffer.put(248.toByte())
                    configBuffer.put(248.toByte())
                    configBuffer.put(0.toByte())
                }

                // rewind resets the position to 0 and leaves the limit unchanged, so the whole
                // allocated buffer of avc.size bytes is emitted as the sequence header.
                configBuffer.rewind()
                val source = ByteBufferSource(configBuffer)
                val remaining = configBuffer.remaining()
                val keyType = FrameType.KEY
                val sequenceKind = PacketKind.SEQUENCE_HEADER
                val sequenceData = PacketData(source, remaining)

                list.add(
                    OutputPacket(
                        keyType,
                        sequenceData,
                        sequenceKind
                    )
                )
            }
        }

        // The NAL buffer is turned into a source and a byte length, which become the frame's
        // packet data.
        val nalData = CompatUtils.parseNalUnitBuffer(frame.rawBuffer)
        val data: RawSource = nalData.first
        val dataLength: Int = nalData.second
        val frameType: FrameType = if (frame.isKeyFrame) FrameType.KEY else FrameType.INTER
        val naluKind = PacketKind.NALU

        list.add(
            OutputPacket(
                frameType,
                PacketData(data, dataLength),
                naluKind
            )
        )

        return list
    }

    override fun logInfo(message: String, error: Throwable?) {
        Log.i(TAG, message, error)
    }

    /**
     * Returns NONE for every logger name.
     */
    override fun getLogLevel(name: String): LogLevel {
        return LogLevel.NONE
    }

    override fun logDebug(message: String) {
        Log.d(TAG, message, null)
    }

    override fun logError(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    override fun logWarn(message: String) {
        // Warnings use the fixed tag "Message" instead of TAG.
        Log.w("Message", message, null)
    }

    /**
     * Opens a tunnelled session. The ident request must answer with a 4xx status, then the open
     * request must answer 200 with the session id as its body. One idle request is sent, and its
     * result is discarded. Any other status raises IllegalStateException.
     */
    suspend fun connect(target: URLBuilder, request: HttpClient): String {
        val identResponse = PermissionStatusHelper.request(request, target, "fcs/ident2", CodecFunctionDispatcher(12))

        if (identResponse.status.value in 400..499) {
            val openResponse = PermissionStatusHelper.request(request, target, "open/1", CodecFunctionDispatcher(11))

            if (openResponse.status == StatusCode.OK) {
                val text = CompatUtils.readBodyText(openResponse, Charsets.UTF_8)

                // The body is trimmed so surrounding whitespace or newlines do not become part of
                // the idle path.
                val sessionId = text.trim()
                val handler = IdleResponseHandler(2, null)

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
    suspend fun sendIdle(target: URLBuilder, request: HttpClient, sessionId: String, handler: IdleResponseHandler): Any? {
        // The path is idle/<sessionId>/0.
        val path = "idle/${sessionId}/0"
        val response = PermissionStatusHelper.request(request, target, path, CodecFunctionDispatcher(11))

        // A status other than 200 raises IllegalStateException.
        check(response.status == StatusCode.OK) { "Send failed. Expected 200, got ${response.status}" }

        val channel = CompatUtils.readBodyChannel(response)
        // The first body byte is dropped before the rest goes to the handler.
        channel.discard(1L)

        // availableForRead counts only bytes already buffered, so a body whose remaining bytes
        // have not arrived yet also returns null here.
        if (channel.availableForRead <= 0) {
            return null
        }

        // The handler is invoked as a suspend function that receives the channel, and its result
        // is returned as is.
        return (handler as suspend (ByteReadChannel) -> Any?)(channel)
    }
}
