/*
 * Models RTMP messages as EncodedPacket values carrying chunk stream, message stream, timestamp,
 * type, a payload source and its byte length. Control messages build their payload when
 * constructed: a 4-byte big-endian value, or a 2-byte event type followed by the event data. Data
 * and command messages get their payload from Amf0.encode and take their length from the encoded
 * buffer. The six-argument constructors wrap bytes that were already read.
 */
package d1

import app.amf.Amf0
import kotlinx.io.Buffer
import kotlinx.io.RawSource

/** RTMP message type ids (RTMP 1.0, section 5.4 and 7.1). */
enum class MessageType(@JvmField val value: Byte) {
    SET_CHUNK_SIZE(1),
    ABORT_MESSAGE(2),
    ACKNOWLEDGMENT(3),
    USER_CONTROL(4),
    WINDOW_ACKNOWLEDGMENT_SIZE(5),
    SET_PEER_BANDWIDTH(6),
    AUDIO(8),
    VIDEO(9),
    DATA_AMF3(15),
    COMMAND_AMF3(17),
    DATA_AMF0(18),
    COMMAND_AMF0(20);

    companion object {
        /**
         * of scans entries one by one, so a byte not in the table, such as 7, throws
         * IllegalArgumentException instead of returning null, and a reader fails on an unknown
         * type.
         */
        @JvmStatic
        fun of(value: Byte): MessageType =
            entries.firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown message type $value")
    }
}

/**
 * One RTMP message: its chunk stream, message stream, timestamp (ms), type and payload. The payload
 * is read once, when the message is written to the chunk stream.
 */
abstract class EncodedPacket(
    @JvmField val chunkStreamId: Int,
    @JvmField val streamId: Int,
    @JvmField val timestamp: Int,
    @JvmField val messageType: MessageType,
    @JvmField val payload: RawSource,
    @JvmField val length: Int,
) {
    override fun toString(): String =
        "${javaClass.simpleName}(chunkStreamId=$chunkStreamId, streamId=$streamId, timestamp=$timestamp, length=$length)"
}

/** Protocol control messages go on chunk stream 2, message stream 0. */
const val CONTROL_CHUNK_STREAM = 2

/**
 * Buffer.writeInt is big-endian, so the value 4096 becomes the bytes 00 00 10 00.
 */
private fun intPayload(value: Int) = Buffer().apply { writeInt(value) }

/** A control message whose payload is one 4-byte value. */
abstract class ValueMessage(timestamp: Int, @JvmField val value: Int, chunkStreamId: Int, type: MessageType) :
    EncodedPacket(chunkStreamId, 0, timestamp, type, intPayload(value), 4)

/**
 * The value is the new maximum chunk payload size, and the chunk stream can be overridden per
 * instance.
 */
class SetChunkSize(timestamp: Int, value: Int, chunkStreamId: Int = CONTROL_CHUNK_STREAM) :
    ValueMessage(timestamp, value, chunkStreamId, MessageType.SET_CHUNK_SIZE)

class AbortMessage(timestamp: Int, value: Int, chunkStreamId: Int = CONTROL_CHUNK_STREAM) :
    ValueMessage(timestamp, value, chunkStreamId, MessageType.ABORT_MESSAGE)

class AcknowledgementMessage(timestamp: Int, value: Int, chunkStreamId: Int = CONTROL_CHUNK_STREAM) :
    ValueMessage(timestamp, value, chunkStreamId, MessageType.ACKNOWLEDGMENT)

class WindowAckSize(timestamp: Int, value: Int, chunkStreamId: Int = CONTROL_CHUNK_STREAM) :
    ValueMessage(timestamp, value, chunkStreamId, MessageType.WINDOW_ACKNOWLEDGMENT_SIZE)

enum class UserControlType(@JvmField val code: Short) {
    STREAM_BEGIN(0),
    STREAM_EOF(1),
    STREAM_DRY(2),
    SET_BUFFER_LENGTH(3),
    STREAM_IS_RECORDED(4),
    PING_REQUEST(6),
    PING_RESPONSE(7),
}

/** A user control message: a 2-byte event type followed by its event data. */
class UserControlMessage(timestamp: Int, @JvmField val eventType: UserControlType, @JvmField val data: Buffer, chunkStreamId: Int = CONTROL_CHUNK_STREAM) :
    EncodedPacket(chunkStreamId, 0, timestamp, MessageType.USER_CONTROL,
        Buffer().apply { writeShort(eventType.code); data.copyTo(this) }, 2 + data.size.toInt())

enum class BandwidthLimitType(@JvmField val code: Byte) {
    HARD(0),
    SOFT(1),
    DYNAMIC(2),
}

/**
 * Every field comes from the caller, so the payload and length must already agree.
 */
class PeerBandwidthMessage(chunkStreamId: Int, streamId: Int, timestamp: Int, messageType: MessageType, payload: Buffer, length: Int) :
    EncodedPacket(chunkStreamId, streamId, timestamp, messageType, payload, length)

/**
 * The default chunk streams keep audio (4) and video (6) apart, so each one's headers compress
 * against its own previous message.
 */
class AudioMessage(timestamp: Int, streamId: Int, payload: RawSource, length: Int, chunkStreamId: Int = AUDIO_CHUNK_STREAM) :
    EncodedPacket(chunkStreamId, streamId, timestamp, MessageType.AUDIO, payload, length)

class VideoMessage(timestamp: Int, streamId: Int, payload: RawSource, length: Int, chunkStreamId: Int = VIDEO_CHUNK_STREAM) :
    EncodedPacket(chunkStreamId, streamId, timestamp, MessageType.VIDEO, payload, length)

const val COMMAND_CHUNK_STREAM = 3
const val AUDIO_CHUNK_STREAM = 4
const val VIDEO_CHUNK_STREAM = 6
const val DATA_CHUNK_STREAM = 5

/** An AMF0 data message (for example @setDataFrame onMetaData); [values] are encoded in order. */
class DataMessage : EncodedPacket {
    constructor(chunkStreamId: Int, streamId: Int, timestamp: Int, messageType: MessageType, payload: Buffer, length: Int) :
        super(chunkStreamId, streamId, timestamp, messageType, payload, length)

    /**
     * The length is taken from the buffer size at construction, so the buffer must not be written
     * to afterwards.
     */
    constructor(chunkStreamId: Int, streamId: Int, timestamp: Int, payload: Buffer) :
        super(chunkStreamId, streamId, timestamp, MessageType.DATA_AMF0, payload, payload.size.toInt())

    companion object {
        // The values are encoded in order onto chunk stream 5; for example, of(1, 0,
        // "@setDataFrame", "onMetaData", map) gives one DATA_AMF0 message on stream 1.
        @JvmStatic
        fun of(streamId: Int, timestamp: Int, vararg values: Any?): DataMessage =
            DataMessage(DATA_CHUNK_STREAM, streamId, timestamp, Amf0.encode(*values))
    }
}

/**
 * An AMF0 command: name, transaction id (a double), command object, then the arguments. The read
 * form keeps the payload for [Amf0.decodeAll].
 */
class CommandMessage : EncodedPacket {
    constructor(chunkStreamId: Int, streamId: Int, timestamp: Int, messageType: MessageType, payload: Buffer, length: Int) :
        super(chunkStreamId, streamId, timestamp, messageType, payload, length)

    /**
     * The Long timestamp is narrowed with toInt, which keeps only its low 32 bits.
     */
    private constructor(chunkStreamId: Int, streamId: Int, timestamp: Long, payload: Buffer) :
        super(chunkStreamId, streamId, timestamp.toInt(), MessageType.COMMAND_AMF0, payload, payload.size.toInt())

    /**
     * The transaction id is sent as an AMF0 number, so 1 is encoded as the double 1.0, and args
     * follow commandObject in order.
     */
    constructor(chunkStreamId: Int, streamId: Int, transactionId: Int, name: String, timestamp: Long, commandObject: Any?, args: Array<out Any?>) :
        this(chunkStreamId, streamId, timestamp, Amf0.encode(name, transactionId.toDouble(), commandObject, *args))
}
