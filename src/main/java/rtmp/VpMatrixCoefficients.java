/*
 * Maps matrix names to record codes. IDENTITY (0) means no colour matrix, as for RGB content, and
 * BT2020_NCL is the non-constant-luminance form.
 */
package rtmp;

import enums.EnumCompanion;

/** matrixCoefficients of the VP codec configuration record (ISO/IEC 23091-2 codes). */
public enum VpMatrixCoefficients {
    IDENTITY(0),
    BT709(1),
    BT470BG(5),
    SMPTE_170M(6),
    BT2020_NCL(9);

    public static final EnumCompanion UTIL = new EnumCompanion();

    public final int code;

    VpMatrixCoefficients(int code) {
        this.code = code;
    }
}
