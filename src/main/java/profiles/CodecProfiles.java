/*
 * Decides whether a codec profile number of a given video mime type needs more than 8 bits, by
 * looking it up in DynamicRange's per-codec profile tables. The answer is wrapped in an instance
 * whose supported flag callers read.
 */
package profiles;

import android.media.MediaFormat;

import dynamicrange.DynamicRange;

import java.util.Collections;
import java.util.Map;

/** Whether an encoder profile of a video mime type carries more than 8 bits (an HDR or 10-bit profile). */
public final class CodecProfiles {
    /** True for a known profile whose dynamic range is not SDR, i.e. a 10-bit profile. */
    public final boolean supported;

    public CodecProfiles(boolean supported) {
        this.supported = supported;
    }

    public static CodecProfiles findProfile(String mime, int profile) {
        Map<Integer, DynamicRange> profiles;
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                profiles = DynamicRange.avcProfiles;
                break;
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                profiles = DynamicRange.hevcProfiles;
                break;
            case MediaFormat.MIMETYPE_VIDEO_VP9:
                profiles = DynamicRange.vp9Profiles;
                break;
            case MediaFormat.MIMETYPE_VIDEO_AV1:
                profiles = DynamicRange.av1Profiles;
                break;
            default:
                // Mime types other than AVC, HEVC, VP9 and AV1 get an empty table, so every
                // profile of those types yields false.
                profiles = Collections.emptyMap();
        }
        DynamicRange range = profiles.get(profile);
        // A profile missing from the table and a profile mapped to SDR both give false. For
        // example, a profile number absent from hevcProfiles returns supported = false.
        return new CodecProfiles(range != null && !range.equals(DynamicRange.sdr));
    }
}
