package encoders

import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCodecList

/** What the device's encoders offer, read from MediaCodecList. */
object EncoderCapabilities {
    /** The profile/level pairs of every encoder of [mime]. */
    @JvmStatic
    fun profileLevels(mime: String): List<CodecProfileLevel> =
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .filter { info -> info.isEncoder && info.supportedTypes.any { it.equals(mime, ignoreCase = true) } }
            .flatMap { it.getCapabilitiesForType(mime).profileLevels.asList() }
}
