/*
 * Lists HEVC profile numbers in code order and exposes them through VALUES and a companion.
 */
package hevc;

import enums.EnumCompanion;
import enums.EnumValues;

/** general_profile_idc of H.265 (Annex A). */
public enum HevcProfile {
    MAIN(1),
    MAIN_10(2),
    MAIN_STILL_PICTURE(3),
    REXT(4),
    HIGH_THROUGHPUT(5),
    MULTIVIEW_MAIN(6),
    SCALABLE_MAIN(7),
    THREE_D_MAIN(8),
    SCREEN_EXTENDED(9),
    SCALABLE_REXT(10),
    HIGH_THROUGHPUT_SCREEN_EXTENDED(11);

    public static final EnumCompanion UTIL = new EnumCompanion();
    public static final EnumValues<HevcProfile> VALUES = new EnumValues<>(values());

    public final short code;

    HevcProfile(int code) {
        // Each code is the ordinal plus 1: MAIN is ordinal 0 and code 1, and the last constant,
        // code 11, is ordinal 10.
        this.code = (short) code;
    }
}
