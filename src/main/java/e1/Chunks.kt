/*
 * Reads and writes the RTMP chunk layer over ktor byte channels: the basic header with format and
 * chunk stream id, the four message header formats, and payload bytes. Readers turn wire bytes
 * into header objects whose timestamp already replaces the saturated field with the extended
 * value. Writers take an EncodedPacket and, for formats 1 and 2, the previous packet to compute a
 * delta. Multi-byte fields are big-endian, except the message stream id, which is little-endian.
 * Payload reads append fixed-size slices to a caller's Buffer and consume the basic header of each
 * continuation chunk.
 */
package e1

import d1.EncodedPacket
import d1.MessageType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.readByte
import io.ktor.utils.io.readByteArray
import io.ktor.utils.io.writeByte
import io.ktor.utils.io.writeByteArray
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import kotlinx.io.writeIntLe

/** The chunk header format (fmt): the ordinal is the 2-bit value on the wire. */
enum class ChunkType { TYPE_0, TYPE_1, TYPE_2, TYPE_3 }

/**
 * A big-endian unsigned 24-bit read, so the bytes 01 00 00 give 65536.
 */
private suspend fun ByteReadChannel.readUInt24(): Int {
    val b = readByteArray(3)
    return (b[0].toInt() and 0xFF shl 16) or (b[1].toInt() and 0xFF shl 8) or (b[2].toInt() and 0xFF)
}

/**
 * Little-endian, used only for the message stream id, so the bytes 01 00 00 00 give 1.
 */
private suspend fun ByteReadChannel.readIntLE(): Int {
    val b = readByteArray(4)
    return (b[0].toInt() and 0xFF) or (b[1].toInt() and 0xFF shl 8) or (b[2].toInt() and 0xFF shl 16) or (b[3].toInt() and 0xFF shl 24)
}

private suspend fun ByteReadChannel.readIntBE(): Int {
    val b = readByteArray(4)
    return (b[0].toInt() and 0xFF shl 24) or (b[1].toInt() and 0xFF shl 16) or (b[2].toInt() and 0xFF shl 8) or (b[3].toInt() and 0xFF)
}

/**
 * Keeps the low 24 bits, most significant byte first, and drops any higher bits.
 */
private fun uInt24(value: Int) = byteArrayOf((value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

private fun intBE(value: Int) = byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

/**
 * When a 24-bit field holds this value, the real value follows as a 4-byte extended field.
 */
private const val MAX_TIMESTAMP = 0xFFFFFF

/** The 1- to 3-byte basic header: format and chunk stream id. */
class BasicHeader(@JvmField val format: ChunkType, @JvmField val chunkStreamId: Int) {
    object Reader {
        suspend fun read(channel: ByteReadChannel): BasicHeader {
            val first = channel.readByte().toInt() and 0xFF
            // The top two bits select the format, so the byte 0xC3 reads as TYPE_3 on chunk stream
            // 3.
            val format = ChunkType.entries[first shr 6]
            // Low bits 0 and 1 mark the 2- and 3-byte forms, and both add 64. The 3-byte form
            // stores the id little-endian, so 01 00 01 gives 64 + 0 + 256 = 320.
            val id = when (first and 0x3F) {
                0 -> 64 + (channel.readByte().toInt() and 0xFF)
                1 -> {
                    val low = channel.readByte().toInt() and 0xFF
                    64 + low + ((channel.readByte().toInt() and 0xFF) shl 8)
                }
                else -> first and 0x3F
            }
            return BasicHeader(format, id)
        }
    }

    object Writer {
        suspend fun writeBasicHeader(type: ChunkType, chunkStreamId: Int, channel: ByteWriteChannel) {
            val fmt = type.ordinal shl 6
            when {
                // Ids below 64 fit in the first byte. Ids from 64 to 319 add a byte holding id −
                // 64, so 80 writes fmt then 0x10. Larger ids add two little-endian bytes of id −
                // 64.
                chunkStreamId < 64 -> channel.writeByte((fmt or chunkStreamId).toByte())
                chunkStreamId < 320 -> channel.writeByteArray(byteArrayOf(fmt.toByte(), (chunkStreamId - 64).toByte()))
                else -> {
                    val id = chunkStreamId - 64
                    channel.writeByteArray(byteArrayOf((fmt or 1).toByte(), id.toByte(), (id shr 8).toByte()))
                }
            }
        }
    }

    companion object {
        @JvmField val reader = Reader
        @JvmField val writer = Writer
    }
}

/** The message header after the basic header; its extended timestamp is set when the 24-bit field is saturated. */
sealed class ChunkHeader(@JvmField val extendedTimestamp: Int?)

/** Format 0: absolute timestamp, length, type and message stream id (little-endian). */
class FullHeader(@JvmField val timestamp: Int, @JvmField val length: Int, @JvmField val messageType: MessageType, @JvmField val streamId: Int, extendedTimestamp: Int?) :
    ChunkHeader(extendedTimestamp) {
    object Reader {
        suspend fun read(channel: ByteReadChannel): FullHeader {
            val timestamp = channel.readUInt24()
            val length = channel.readUInt24()
            val type = MessageType.of(channel.readByte())
            val streamId = channel.readIntLE()
            // The extended field is read only when the 24-bit value is saturated, and it then
            // replaces that value, so timestamp 0x1000000 arrives as FF FF FF followed by 01 00 00
            // 00.
            val extended = if (timestamp == MAX_TIMESTAMP) channel.readIntBE() else null
            return FullHeader(extended ?: timestamp, length, type, streamId, extended)
        }
    }

    object Writer {
        suspend fun writeFullHeader(packet: EncodedPacket, channel: ByteWriteChannel) {
            // Uses >= so that a timestamp of exactly 0xFFFFFF is also sent extended; without that,
            // the reader's == test would treat it as the marker.
            val extended = packet.timestamp >= MAX_TIMESTAMP
            val out = Buffer()
            out.write(uInt24(if (extended) MAX_TIMESTAMP else packet.timestamp))
            out.write(uInt24(packet.length))
            out.writeByte(packet.messageType.value)
            // The stream id is written little-endian, while the extended timestamp after it is
            // big-endian through writeInt.
            out.writeIntLe(packet.streamId)
            if (extended) out.writeInt(packet.timestamp)
            // The header is assembled in a Buffer and sent in one writeByteArray call.
            channel.writeByteArray(out.readByteArray())
        }
    }

    companion object {
        @JvmField val reader = Reader
        @JvmField val writer = Writer
    }
}

/** Format 1: timestamp delta, length and type; same message stream as before. */
class MediumHeader(@JvmField val timestampDelta: Int, @JvmField val length: Int, @JvmField val messageType: MessageType, extendedTimestamp: Int?) :
    ChunkHeader(extendedTimestamp) {
    object Reader {
        suspend fun read(channel: ByteReadChannel): MediumHeader {
            val delta = channel.readUInt24()
            val length = channel.readUInt24()
            val type = MessageType.of(channel.readByte())
            val extended = if (delta == MAX_TIMESTAMP) channel.readIntBE() else null
            return MediumHeader(extended ?: delta, length, type, extended)
        }
    }

    object Writer {
        suspend fun writeHeader(packet: EncodedPacket, previous: EncodedPacket, channel: ByteWriteChannel) {
            // The delta is taken from the previous packet, so a timestamp of 1040 after 1000
            // writes 00 00 28.
            val delta = packet.timestamp - previous.timestamp
            val extended = delta >= MAX_TIMESTAMP
            channel.writeByteArray(uInt24(if (extended) MAX_TIMESTAMP else delta) + uInt24(packet.length) + packet.messageType.value)
            if (extended) channel.writeByteArray(intBE(delta))
        }
    }

    companion object {
        @JvmField val reader = Reader
        @JvmField val writer = Writer
    }
}

/** Format 2: only the timestamp delta. */
class ShortHeader(@JvmField val timestampDelta: Int, extendedTimestamp: Int?) : ChunkHeader(extendedTimestamp) {
    object Reader {
        suspend fun read(channel: ByteReadChannel): ShortHeader {
            val delta = channel.readUInt24()
            val extended = if (delta == MAX_TIMESTAMP) channel.readIntBE() else null
            return ShortHeader(extended ?: delta, extended)
        }
    }

    object Writer {
        suspend fun writeHeader(packet: EncodedPacket, previous: EncodedPacket, channel: ByteWriteChannel) {
            val delta = packet.timestamp - previous.timestamp
            val extended = delta >= MAX_TIMESTAMP
            channel.writeByteArray(uInt24(if (extended) MAX_TIMESTAMP else delta))
            if (extended) channel.writeByteArray(intBE(delta))
        }
    }

    companion object {
        @JvmField val reader = Reader
        @JvmField val writer = Writer
    }
}

/** Format 3: no message header, everything as in the previous chunk. */
class RepeatHeader : ChunkHeader(null)

/** Reads chunk payloads into the message buffer. */
object PayloadChunk {
    /** The first chunk's data: its headers were read already. */
    @JvmStatic
    suspend fun readFirst(size: Int, buffer: Buffer, channel: ByteReadChannel) {
        // Suspends until exactly size bytes have arrived, then appends them to buffer.
        buffer.write(channel.readByteArray(size))
    }

    object Reader {
        /** A continuation chunk: its format-3 basic header, then its data. */
        suspend fun readChunk(size: Int, buffer: Buffer, channel: ByteReadChannel) {
            // The continuation header is read only to consume it; its format and id are discarded,
            // so the caller must already know that the chunk continues the same message.
            BasicHeader.reader.read(channel)
            buffer.write(channel.readByteArray(size))
        }
    }

    @JvmField val reader = Reader
}
