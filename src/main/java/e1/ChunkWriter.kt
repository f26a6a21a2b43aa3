package e1

import android.util.Log
import d1.EncodedPacket
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.flushIfNeeded

/** Writes RTMP messages as chunks (moved here from app/camera3/CameraIoUtils.kt). */
@OptIn(InternalAPI::class)
object ChunkWriter {
    @JvmStatic
    suspend fun copyFrames(
        packet: EncodedPacket,
        channelOutput: ByteWriteChannel,
        maxChunkSize: Int,
        headerPage: EncodedPacket?,
    ) {
        BasicHeader.writer.writeBasicHeader(chunkTypeFor(packet, headerPage), packet.chunkStreamId, channelOutput)
        when (chunkTypeFor(packet, headerPage)) {
            ChunkType.TYPE_0 -> FullHeader.writer.writeFullHeader(packet, channelOutput)
            // chunkTypeFor returns TYPE_1 or TYPE_2 only when headerPage is non-null, so the
            // !! here and below cannot fail.
            ChunkType.TYPE_1 -> MediumHeader.writer.writeHeader(packet, headerPage!!, channelOutput)
            ChunkType.TYPE_2 -> ShortHeader.writer.writeHeader(packet, headerPage!!, channelOutput)
            ChunkType.TYPE_3 -> {}
        }
        // Copy the first chunk, then the remaining bytes of the payload.
        var bytesToCopy: Int = minOf(maxChunkSize, packet.length)
        channelOutput.writeBuffer.write(packet.payload, bytesToCopy.toLong())
        channelOutput.flushIfNeeded()
        var remainingBytes: Int = packet.length - bytesToCopy
        while (remainingBytes > 0) {
            bytesToCopy = minOf(maxChunkSize, remainingBytes)
            BasicHeader.writer.writeBasicHeader(ChunkType.TYPE_3, packet.chunkStreamId, channelOutput)
            channelOutput.writeBuffer.write(packet.payload, bytesToCopy.toLong())
            channelOutput.flushIfNeeded()
            remainingBytes -= bytesToCopy
        }
    }

    @JvmStatic
    fun chunkTypeFor(packet: EncodedPacket, previous: EncodedPacket?): ChunkType {
        // With no previous packet on this stream, a full header is needed. A timestamp going
        // backwards or a different stream id also forces TYPE_0.
        if (previous == null) {
            return ChunkType.TYPE_0
        }
        val previousTimestamp = previous.timestamp
        val currentTimestamp = packet.timestamp
        if (previousTimestamp > currentTimestamp) {
            Log.w("ChunkWriter", "Timestamps are not in order. Previous: $previousTimestamp, current: $currentTimestamp")
            return ChunkType.TYPE_0
        }
        if (previous.streamId == packet.streamId) {
            // TYPE_2 is used when stream, type and length all match the previous packet.
            // TYPE_1 is used when only the stream matches.
            if (previous.messageType == packet.messageType && previous.length == packet.length) {
                return ChunkType.TYPE_2
            }
            return ChunkType.TYPE_1
        }
        return ChunkType.TYPE_0
    }
}
