/*
 * Describes one video encode and builds the MediaFormat that configures a Surface-fed MediaCodec
 * encoder. Profile, level and the optional colour keys come from the EncoderProfile. The companion
 * lists each codec's profiles in order of preference.
 */
package encoding

import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.util.Size

/**
 * The video encoder's settings. [gopSec] is the key-frame interval in seconds; [customize] may
 * add keys to the MediaFormat built from the rest.
 */
data class VideoEncoderConfig(
    val mime: String,
    val bitrate: Int,
    val resolution: Size,
    val fps: Int,
    val gopSec: Float,
    val profile: EncoderProfile,
    val customize: (MediaFormat) -> Unit,
) {
    /**
     * Width and height come from resolution, and the bitrate is in bits per second, as MediaFormat
     * expects.
     */
    fun toMediaFormat(): MediaFormat = MediaFormat.createVideoFormat(mime, resolution.width, resolution.height).apply {
        setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        setInteger(MediaFormat.KEY_FRAME_RATE, fps)
        // The interval is a float, so 0.5 asks for a key frame every half second.
        setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, gopSec)
        setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        setInteger(MediaFormat.KEY_PROFILE, profile.profile)
        setInteger(MediaFormat.KEY_LEVEL, profile.level)
        // The colour keys are written only for a nonzero colorStandard. For example, BT2020 with
        // the hlg range sets COLOR_TRANSFER_HLG and limited range, while an SDR profile with 0
        // leaves all three unset.
        if (profile.colorStandard != 0) {
            setInteger(MediaFormat.KEY_COLOR_STANDARD, profile.colorStandard)
            setInteger(MediaFormat.KEY_COLOR_TRANSFER, profile.dynamicRange.transfer)
            setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormat.COLOR_RANGE_LIMITED)
        }
        // Runs last, so customize can overwrite any key set above.
        customize(this)
    }

    companion object {
        /** Profiles of each codec in the order they are preferred. */
        @JvmField
        val avcProfiles = listOf(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCProfileMain,
            CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCProfileConstrainedBaseline)

        @JvmField
        val hevcProfiles = listOf(CodecProfileLevel.HEVCProfileMain, CodecProfileLevel.HEVCProfileMain10)

        @JvmField
        val vp9Profiles = listOf(CodecProfileLevel.VP9Profile0, CodecProfileLevel.VP9Profile2)

        @JvmField
        val vp8Profiles = listOf(CodecProfileLevel.VP8ProfileMain)

        @JvmField
        val av1Profiles = listOf(CodecProfileLevel.AV1ProfileMain8, CodecProfileLevel.AV1ProfileMain10)

        @JvmField
        val h263Profiles = listOf(CodecProfileLevel.H263ProfileBaseline)

        /** APVProfile422_10 (API 36). */
        @JvmField
        val apvProfiles = listOf(0x1)
    }
}
