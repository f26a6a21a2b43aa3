/*
 * Pairs a camera2 dynamic range profile with the MediaFormat colour transfer to signal, and maps
 * each codec's profile constants to one of four such pairs. As a data class, pairs compare by
 * value: hdr10 and hdr10Plus share a transfer but differ in profile, so they are never equal.
 */
package dynamicrange

import android.hardware.camera2.params.DynamicRangeProfiles
import android.media.MediaCodecInfo.CodecProfileLevel as P
import android.media.MediaFormat

/**
 * A video dynamic range: the camera's DynamicRangeProfiles value and the encoder's colour transfer.
 * The per-codec maps give the range each profile encodes.
 */
data class DynamicRange(val dynamicRange: Long, val transfer: Int) {
    companion object {
        @JvmField
        val sdr = DynamicRange(DynamicRangeProfiles.STANDARD, MediaFormat.COLOR_TRANSFER_SDR_VIDEO)

        @JvmField
        val hlg = DynamicRange(DynamicRangeProfiles.HLG10, MediaFormat.COLOR_TRANSFER_HLG)

        @JvmField
        val hdr10 = DynamicRange(DynamicRangeProfiles.HDR10, MediaFormat.COLOR_TRANSFER_ST2084)

        @JvmField
        val hdr10Plus = DynamicRange(DynamicRangeProfiles.HDR10_PLUS, MediaFormat.COLOR_TRANSFER_ST2084)

        /**
         * DEFAULT and h263 are the very instance sdr, so they are equal to it by reference as
         * well.
         */
        @JvmField
        val DEFAULT = sdr

        @JvmField
        val h263 = sdr

        /**
         * Of the AVC profiles, only High10 is treated as HLG and every other listed one is SDR. A
         * profile that is not in a map looks up as null.
         */
        @JvmField
        val avcProfiles = mapOf(P.AVCProfileBaseline to sdr, P.AVCProfileConstrainedBaseline to sdr,
            P.AVCProfileMain to sdr, P.AVCProfileExtended to sdr, P.AVCProfileHigh to sdr,
            P.AVCProfileConstrainedHigh to sdr, P.AVCProfileHigh10 to hlg)

        @JvmField
        val hevcProfiles = mapOf(P.HEVCProfileMain to sdr, P.HEVCProfileMain10 to hlg,
            P.HEVCProfileMain10HDR10 to hdr10, P.HEVCProfileMain10HDR10Plus to hdr10Plus)

        @JvmField
        val vp8Profiles = mapOf(P.VP8ProfileMain to sdr)

        @JvmField
        val vp9Profiles = mapOf(P.VP9Profile0 to sdr, P.VP9Profile2 to hlg,
            P.VP9Profile2HDR to hdr10, P.VP9Profile2HDR10Plus to hdr10Plus)

        @JvmField
        val av1Profiles = mapOf(P.AV1ProfileMain8 to sdr, P.AV1ProfileMain10 to hlg,
            P.AV1ProfileMain10HDR10 to hdr10, P.AV1ProfileMain10HDR10Plus to hdr10Plus)

        /** APVProfile422_10, APVProfile422_10HDR10, APVProfile422_10HDR10Plus (API 36). */
        @JvmField
        val apvProfiles = mapOf(0x1 to hlg, 0x1000 to hdr10, 0x2000 to hdr10Plus)
    }
}
