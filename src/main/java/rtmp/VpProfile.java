/*
 * Profile codes equal the profile numbers 0 to 3; code holds the value written into the record.
 */
package rtmp;

import enums.EnumCompanion;

/** VP9 profile of the VP codec configuration record. */
public enum VpProfile {
    PROFILE_0(0),
    PROFILE_1(1),
    PROFILE_2(2),
    PROFILE_3(3);

    public static final EnumCompanion UTIL = new EnumCompanion();

    public final int code;

    VpProfile(int code) {
        this.code = code;
    }
}
