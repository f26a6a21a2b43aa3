/*
 * Codes of the chroma subsampling field. VALUES is built from values() once, so lookups do not
 * copy the array on each call.
 */
package rtmp;

import enums.EnumCompanion;
import enums.EnumValues;

/** chromaSubsampling of the VP codec configuration record. */
public enum VpChromaSubsampling {
    /**
     * Codes 0 and 1 are both 4:2:0; they differ only in where chroma samples sit.
     */
    YUV420_VERTICAL(0),
    YUV420_COLLOCATED(1),
    YUV422(2),
    YUV444(3);

    public static final EnumCompanion UTIL = new EnumCompanion();
    public static final EnumValues<VpChromaSubsampling> VALUES = new EnumValues<>(values());

    public final int code;

    VpChromaSubsampling(int code) {
        this.code = code;
    }
}
