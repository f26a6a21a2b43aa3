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

/** The AVC frame packetizer: sequence header and NALU video tags (moved here from RtmpSession). */
class AvcPacketizer : FramePacketizer {
    override fun buildFrames(frame: MutableFrame, withSequenceHeader: Boolean): ArrayList<OutputPacket> {
        val list = ArrayList<OutputPacket>()

        if (frame.isKeyFrame) {
            // A sequence header is emitted only for a key frame when requested. It is added before
            // the frame's NALU packet, so it comes first in the list.
            if (withSequenceHeader) {
                val extra = frame.extra!!
                val parameterSets = extra.fetch(IndexedCallback(18)) as List<*>

                // Entry 0 of the parameter sets is the SPS and entry 1 is the PPS.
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

                val first = spsList[0]
                val position = first.position()
                // These offsets skip the 1-byte NAL header that follows the start code. The next
                // three bytes are profile_idc, the constraint flags and level_idc.
                val profile = first.get(1 + position)
                val compat = first.get(position + 2)
                val level = first.get(position + 3)
                val avc = AvcConfig(profile, compat, level, spsList, ppsList)
                // avc.size must equal the bytes written below. A larger count makes put throw
                // BufferOverflowException.
                val configBuffer = ByteBuffer.allocate(avc.size)

                configBuffer.put(avc.version.toByte())

                val avcProfile = avc.profile

                configBuffer.put(avcProfile)

                configBuffer.put(avc.compat)
                configBuffer.put(avc.level)
                // 0xFF sets the reserved bits and a length size of 4 bytes, since
                // lengthSizeMinusOne is 3.
                configBuffer.put((-1).toByte())
                // The top three bits are reserved ones and the low bits hold the SPS count. One
                // SPS gives 0xE1.
                configBuffer.put((avc.sps.size or 0xe0).toByte())

                for (sps in avc.sps) {
                    configBuffer.putShort(sps.remaining().toShort())
                    configBuffer.put(sps)
                }

                configBuffer.put(avc.pps.size.toByte())

                for (pps in avc.pps) {
                    configBuffer.putShort(pps.remaining().toShort())
                    configBuffer.put(pps)
                }

                // These profiles carry the extra chroma and bit-depth fields. -112 is the signed
                // byte for profile 144 (256 - 112).
                if (avcProfile.toInt() == 100 || avcProfile.toInt() == 110 || avcProfile.toInt() == 122 || avcProfile.toInt() == -112) {
                    // Bit-depth bytes 0xF8 mean depth minus 8 is 0, so 8-bit luma and chroma. The
                    // final 0 is an empty SPS extension count.
                    configBuffer.put((avc.chromaExtension.chromaFormat or 0xfc).toByte())
                    configBuffer.put(248.toByte())
                    configBuffer.put(248.toByte())
                    configBuffer.put(0.toByte())
                }

                // rewind resets the position to 0 so the source exposes the whole record.
                configBuffer.rewind()
                val source = ByteBufferSource(configBuffer)
                val remaining = configBuffer.remaining()
                val keyType = FrameType.KEY
                val codecUnused = VideoCodecId.SORENSON_H263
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

        val nalData = CompatUtils.parseNalUnitBuffer(frame.rawBuffer)
        val data: BufferBytes = nalData.first
        val dataLength: Int = nalData.second
        val codec = VideoCodecId.SORENSON_H263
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
}
