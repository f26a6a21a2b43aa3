package enums;

/** The companion (UTIL) of the codec-config enums that are looked up by code through their VALUES. */
public final class EnumCompanion {
}
