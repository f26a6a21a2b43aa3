/*
 * Fakes a device for Robolectric tests: install empties the shadow codec list, adds one video and
 * one audio encoder, and gives the shadow audio recorder a source that synthesizes a sine wave on
 * each read. Nothing is registered until install runs, and each install restarts the wave at
 * sample 0.
 */
package pipeline

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaCodecList
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/** What a phone offers the pipeline: an AVC and an AAC encoder, and a microphone playing a 440 Hz tone. */
object TestDevice {
    fun install() {
        // Emptying the list first means a second install leaves one encoder of each type, not two.
        ShadowMediaCodecList.reset()
        val avc = MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC)
            setInteger(MediaFormat.KEY_WIDTH, 1920)
            setInteger(MediaFormat.KEY_HEIGHT, 1080)
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.avc.encoder").setIsEncoder(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                .setProfileLevels(arrayOf(level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel41),
                    level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel31)))
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface)).build()).build())
        val aac = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC) }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.aac.encoder").setIsEncoder(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).setIsEncoder(true)
                .setProfileLevels(arrayOf(level(CodecProfileLevel.AACObjectLC, 0))).build()).build())
        // Kept outside the reads so that each buffer continues the wave instead of restarting it.
        var sample = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInDirectBuffer(buffer: ByteBuffer, sizeInBytes: Int, isBlocking: Boolean): Int {
                // A duplicate shares the bytes but not the position, so clearing it writes from
                // index 0 without moving the caller's buffer.
                val out = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                out.clear()
                // At 44100 samples a second, sample 25 gives sin(1.567) ≈ 1.0, which comes to
                // 15999; the 16000 scale keeps every value inside a short.
                repeat(sizeInBytes / 2) { out.putShort((sin(2 * PI * 440 * sample++ / 44100) * 16000).toInt().toShort()) }
                Thread.sleep(5)
                // Only whole 16-bit samples are written: 1025 requested bytes write and report
                // 1024.
                return sizeInBytes / 2 * 2
            }
        })
    }

    private fun level(profile: Int, level: Int) = CodecProfileLevel().also { it.profile = profile; it.level = level }
}
