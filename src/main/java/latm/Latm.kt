/*
 * Models the LATM structures that wrap one raw AAC frame. A StreamMuxConfig with fixed field
 * values is sized in bits, and an AudioMuxElement pairs it with the frame and works out its total
 * byte length.
 */
package latm

import bits.BitBuffer
import java.nio.ByteBuffer

/** One raw AAC frame to carry. */
class AccessUnit(val data: ByteBuffer)

/**
 * StreamMuxConfig (ISO/IEC 14496-3, 1.7.3) for one program, one layer, one frame a mux element, frame
 * length type 0; [audioSpecificConfig] reads the AudioSpecificConfig's bits.
 */
class StreamMuxConfig(config: BitBuffer) {
    /**
     * Every field here is a fixed constant; only the config bits differ between instances.
     */
    val allStreamsSameTimeFraming: Boolean? = true
    val numSubFrames: Int? = 0
    val numProgram: Int? = 0
    val numLayer: Int? = 0
    val audioSpecificConfig: BitBuffer? = config
    val frameLengthType: Int? = 0

    /** audioMuxVersion to crcCheckPresent, in bits. */
    val size = 1 + 1 + 6 + 4 + 3 + (config.limit - config.position + 1) + 3 + 8 + 1 + 1
}

class PayloadLengthInfo(val element: AudioMuxElement, val payloadLength: Int)

class PayloadMux(val frame: AccessUnit)

/** AudioMuxElement(1): the config in band, then the payload length and the frame. */
class AudioMuxElement(val streamMuxConfig: StreamMuxConfig, accessUnit: AccessUnit) {
    val payload = PayloadMux(accessUnit)
    /**
     * payloadLength is read from the buffer's remaining bytes at construction, so reading the
     * frame later does not change it. The length field takes payloadLength / 255 + 1 bytes: 300
     * gives 2 bytes (255 then 45), and 255 gives 2 bytes (255 then 0). muxLength rounds its bit
     * total up with +7 and /8: 1 + 45 + 16 + 2400 bits gives 308 bytes.
     */
    val lengthInfo = PayloadLengthInfo(this, accessUnit.data.remaining())

    /** Its length in bytes: useSameStreamMux, the config, 255-steps of the length, the payload. */
    val muxLength = (1 + streamMuxConfig.size + 8 * (lengthInfo.payloadLength / 255 + 1) + 8 * lengthInfo.payloadLength + 7) / 8
}
