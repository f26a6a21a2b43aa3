/*
 * Lists HEVC NAL unit types by numeric code and exposes them through a VALUES list and a shared
 * companion.
 */
package hevc;

import enums.EnumCompanion;
import enums.EnumValues;

/** The H.265 NAL unit types a decoder configuration record holds; the order is matched by ordinal. */
public enum HevcNalUnitType {
    VPS(32),
    SPS(33),
    PPS(34),
    AUD(35),
    EOS(36),
    EOB(37),
    FD(38),
    PREFIX_SEI(39),
    SUFFIX_SEI(40);

    public static final EnumCompanion UTIL = new EnumCompanion();
    public static final EnumValues<HevcNalUnitType> VALUES = new EnumValues<>(values());

    public final byte code;

    HevcNalUnitType(int code) {
        // Codes 32 to 40 fit in a byte. Each code is the ordinal plus 32, so VPS has ordinal 0 and
        // code 32.
        this.code = (byte) code;
    }
}
