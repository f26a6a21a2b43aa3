/*
 * Each constant carries its field code in code; the order of names does not follow the numbers,
 * for example BT2020 is 9.
 */
package rtmp;

import enums.EnumCompanion;

/** colourPrimaries of the VP codec configuration record (ISO/IEC 23091-2 codes). */
public enum VpColorStandard {
    BT709(1),
    BT470BG(5),
    SMPTE170M(6),
    BT2020(9);

    public static final EnumCompanion UTIL = new EnumCompanion();

    public final int code;

    VpColorStandard(int code) {
        this.code = code;
    }
}
