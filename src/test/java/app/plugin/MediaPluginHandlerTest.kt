/*
 * Checks byte for byte the FLV tags that MediaPluginHandler.buildFrames produces for HEVC, VP9 and
 * Opus frames, printing each tag as spaced hex. The function passed to the handler supplies the
 * configuration bytes, or none, and frame builds the coded frame.
 */
package app.plugin

import app.media2.MutableFrame
import format.FourCc
import kotlinx.io.Buffer
import kotlinx.io.readByteArray
import media.codec.BasicConfig
import media.codec.ExtendedConfig
import media.flv.audio.AudioCodec
import media.flv.data.FlvData
import org.junit.Assert.assertEquals
import org.junit.Test
import spec.AmfVersion
import java.nio.ByteBuffer

/** The enhanced-RTMP tags buildFrames makes: first byte, FourCC, composition time where one is due, body. */
class MediaPluginHandlerTest {
    private fun frame(key: Boolean, vararg data: Int) =
        MutableFrame().apply { rawBuffer = ByteBuffer.wrap(ByteArray(data.size) { data[it].toByte() }); isKeyFrame = key }

    /**
     * Returns null when no bytes are given; this is the case where the handler has no
     * configuration to send.
     */
    private fun record(vararg data: Int): (MutableFrame) -> ByteBuffer? =
        { if (data.isEmpty()) null else ByteBuffer.wrap(ByteArray(data.size) { data[it].toByte() }) }

    private fun hex(tags: List<*>) = tags.map { tag ->
        tag as FlvData
        val bytes = Buffer().also { tag.writeTo(it) }.readByteArray()
        // The size the tag reports for AMF0 must equal what writeTo actually wrote.
        assertEquals(bytes.size, tag.getSize(AmfVersion.AMF0))
        bytes.joinToString(" ") { "%02x".format(it) }
    }

    @Test
    fun videoTagsCarryFrameTypePacketTypeAndFourCc() {
        val hevc = MediaPluginHandler(0, ExtendedConfig(FourCc.HEVC), record(1, 2))
        // record's 01 02 forms the body of the first tag. In the second tag, the frame's 00 00 00
        // 01 start code is replaced by 00 00 00 02, the 4-byte length of the 26 01 that follows.
        assertEquals(listOf("90 68 76 63 31 01 02", "93 68 76 63 31 00 00 00 02 26 01"),
            hex(hevc.buildFrames(frame(true, 0, 0, 0, 1, 0x26, 1), true)))
        val vp9 = MediaPluginHandler(0, BasicConfig(FourCc.VP9), record(1, 2))
        assertEquals(listOf("a1 76 70 30 39 07"), hex(vp9.buildFrames(frame(false, 7), true)))
    }

    @Test
    fun opusTagsLeadWithTheConfigOnlyWhenThereIsOne() {
        // The config byte 0a from record(10) comes first, then the frame byte 05. When record()
        // returns null, only the frame tag remains.
        assertEquals(listOf("90 4f 70 75 73 0a", "91 4f 70 75 73 05"),
            hex(MediaPluginHandler(6, AudioCodec.OPUS, record(10)).buildFrames(frame(true, 5), true)))
        assertEquals(listOf("91 4f 70 75 73 05"),
            hex(MediaPluginHandler(6, AudioCodec.OPUS, record()).buildFrames(frame(true, 5), true)))
    }
}
