/*
 * Links each audio codec an extended audio tag can name to its FourCc constant.
 */
package media.flv.audio

import format.FourCc

/** Audio codecs an enhanced-RTMP audio tag names by FourCC. */
enum class AudioCodec(@JvmField val fourCC: FourCc) {
    OPUS(FourCc.OPUS),
    AAC(FourCc.AAC),
    FLAC(FourCc.FLAC),
    AC3(FourCc.AC3),
    EAC3(FourCc.EAC3),
    MP3(FourCc.MP3),
}
