/*
 * Codes skip whole ranges, so a code such as 12 or 42 has no constant; only the listed levels can
 * be written.
 */
package rtmp;

import enums.EnumCompanion;

/** VP9 level of the VP codec configuration record (level 1 = 10, 1.1 = 11, ...; 0 when undefined). */
public enum VpLevel {
    UNDEFINED(0),
    LEVEL_1(10),
    LEVEL_11(11),
    LEVEL_2(20),
    LEVEL_21(21),
    LEVEL_3(30),
    LEVEL_31(31),
    LEVEL_4(40),
    LEVEL_41(41),
    LEVEL_5(50),
    LEVEL_51(51),
    LEVEL_52(52),
    LEVEL_6(60),
    LEVEL_61(61),
    LEVEL_62(62);

    public static final EnumCompanion UTIL = new EnumCompanion();

    public final int code;

    VpLevel(int code) {
        this.code = code;
    }
}
