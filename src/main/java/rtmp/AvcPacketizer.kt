package rtmp

import V0.OutputPacket
import V0.PacketKind
import Y1.AvcConfig
import app.frames.FramePacketizer
import app.media.MediaUtilsKt
import app.media2.MutableFrame
import app.net.CompatUtils
import kotlinx.io.RawSource
import media.codec.PacketData
import media.io.ByteBufferSource
import video.FrameType
import java.nio.ByteBuffer

/** The AVC frame packetizer: sequence header and NALU video tags (moved here from RtmpSession). */
class AvcPacketizer : FramePacketizer {
    override fun buildFrames(frame: MutableFrame, withSequenceHeader: Boolean): ArrayList<OutputPacket> {
        val list = ArrayList<OutputPacket>()

        if (frame.isKeyFrame) {
            // A sequence header is emitted only for a key frame when requested. It is added before
            // the frame's NALU packet, so it comes first in the list.
            if (withSequenceHeader) {
                val extra = frame.extra!!
                val parameterSets = extra.fetch { buffers -> buffers.map { it.duplicate() } }

                // Entry 0 of the parameter sets is the SPS and entry 1 is the PPS.
                val spsBuffer = parameterSets[0] as ByteBuffer
                val ppsBuffer = parameterSets[1] as ByteBuffer

                val spsList = listOf(spsBuffer).map { sps ->
                    MediaUtilsKt.skipStartCode(sps)

                    sps
                }

                val ppsList = listOf(ppsBuffer).map { pps ->
                    MediaUtilsKt.skipStartCode(pps)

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
        val data = nalData.first as RawSource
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
}
