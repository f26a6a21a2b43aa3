package rtmp

import android.util.Log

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

import c4.LogLevel as ConnectionLogLevel

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readByte
import io.ktor.utils.io.readFully
import io.ktor.utils.io.readInt

import kotlin.math.min

import Z0.RtmpLog

import g1.ByteChunk
import g1.FirstChunk
import g1.SizedChunk

import kotlinx.io.Buffer
import kotlinx.io.bytestring.ByteString
import kotlinx.io.readByteString

class RtmpSession(@JvmField val kind: Int) : Logger {

    companion object {

        private const val TAG = "RtmpConnection"

    }

    /**
     * Header formats 1 to 3 leave out fields and take them from the last message on the same chunk
     * stream. With no such message, this throws IllegalArgumentException.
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
        // The previous message is looked up before the header is read, so it reflects the state
        // before this chunk.
        val basicHeader: BasicHeader = BasicHeader.reader.read(channel)
        val chunkStreamId = basicHeader.chunkStreamId
        val lastMessage: EncodedPacket? = previousMessage(chunkStreamId)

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

        // A zero-length message is rejected here, before any payload is read.
        require(length > 0) { "Message length must be greater than 0 but is $length" }

        // The first chunk carries at most chunkSize bytes. For length 300 and chunkSize 128, reads
        // are 128 here, then 128 and 44 in the loop below.
        val firstChunk = min(length, chunkSize)

        PayloadChunk.readFirst(firstChunk, buffer, channel)

        val extendedTimestamp: Int? = header.extendedTimestamp

        // An extended timestamp is only valid when the 24-bit field is saturated, so any value
        // below 0xFFFFFF (16777215) is rejected.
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

        // Formats 1 and 2 add their delta to the previous timestamp: 1000 plus a delta of 40 gives
        // 1040. Format 3 reuses the previous timestamp unchanged and adds no delta.
        val timestamp: Int = when (header) {
            is FullHeader -> header.timestamp
            is MediumHeader -> previous(lastMessage, "Header1", chunkStreamId).timestamp + header.timestampDelta
            is ShortHeader -> previous(lastMessage, "Header2", chunkStreamId).timestamp + header.timestampDelta
            is RepeatHeader -> previous(lastMessage, "Header3", chunkStreamId).timestamp
        }

        try {
            // buffer.size counts every byte read so far, including the first chunk, so each later
            // chunk is capped by both chunkSize and what is left of the message.
            while (buffer.size < length) {
                val chunk = min(chunkSize, length - buffer.size.toInt())
                PayloadChunk.reader.readChunk(chunk, buffer, channel)
            }
        } catch (e: Throwable) {
            // The partial payload is captured only for the error log. The original exception is
            // rethrown unchanged.
            val payload: ByteString = buffer.peek().readByteString()

            RtmpLog.logger.logError(
                "Message",
                "Error while reading message of type $messageType with length $length on chunk stream $chunkStreamId and payload $payload",
                e
            )

            throw e
        }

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
                val eventCode = buffer.readShort()
                // An event code with no matching UserControlType makes first throw
                // NoSuchElementException. The same holds for the bandwidth limit code below.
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

                val limitType = BandwidthLimitType.values().first { type ->
                    type.code == limitCode
                }

                val peerBandwidthType = MessageType.SET_PEER_BANDWIDTH
                // The payload is rebuilt as 5 bytes: a 4-byte window size followed by a 1-byte
                // limit type.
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
        return when (this.kind) {
            // 4 + 4 + 1528 = 1536 bytes in all. The second 4-byte field is read and discarded.
            13 -> {
                val time = channel.readInt()
                channel.readInt()

                FirstChunk(
                    time,
                    ByteArray(1528).apply {
                        channel.readFully(this, 0, 1528)
                    },
                )
            }

            // Same 1536-byte layout, but both leading ints are kept.
            14 -> {
                val time = channel.readInt()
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

    override fun logInfo(message: String, error: Throwable?) {
        Log.i(TAG, message, error)
    }

    override fun getLogLevel(name: String): LogLevel {
        // The level is NONE for every name.
        return ConnectionLogLevel.NONE
    }

    override fun logDebug(message: String) {
        Log.d(TAG, message, null)
    }

    override fun logError(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    override fun logWarn(message: String) {
        // Warnings always use the fixed tag "Message" rather than TAG.
        Log.w("Message", message, null)
    }
}
