/*
 * Each constant's code byte equals its ordinal, 0 to 3; VALUES is built from values() in
 * declaration order.
 */
package bits;

import enums.EnumCompanion;
import enums.EnumValues;

/** chroma_format_idc of H.265 (and the HEVC decoder configuration record's chromaFormat). */
public enum ChromaFormat {
    YUV400(0),
    YUV420(1),
    YUV422(2),
    YUV444(3);

    public static final EnumCompanion UTIL = new EnumCompanion();
    public static final EnumValues<ChromaFormat> VALUES = new EnumValues<>(values());

    public final byte code;

    ChromaFormat(int code) {
        this.code = (byte) code;
    }
}
