/*
 * Represents a major.minor.patch version with an optional description. Ordering compares a lazily
 * built BigInteger supplied through VersionValueInitializer. equals and hashCode use only the
 * three numbers, so the description never affects equality.
 */
package app.window;

import app.lambda.VersionValueInitializer;

import java.math.BigInteger;

import kotlin.jvm.internal.Intrinsics;


public final class Version implements Comparable {
    public static final Version VERSION_0_1;
    public final int major;
    public final int minor;
    public final int patch;
    public final String description;
    // Lazily computed numeric value used for ordering
    public final util.core.LockedLazy bigInteger;

    static {
        // Only VERSION_0_1 is kept; the other two instances are built and discarded.
        new Version(0, 0, 0, "");
        VERSION_0_1 = new Version(0, 1, 0, "");
        new Version(1, 0, 0, "");
    }

    public Version(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
        VersionValueInitializer initializer = new VersionValueInitializer(3, this);
        this.bigInteger = new util.core.LockedLazy(initializer);
    }

    @Override
    public final int compareTo(Object o) {
        // A non-Version argument throws ClassCastException here, before the null check runs.
        Version other = (Version)o;
        Intrinsics.checkNotNullParameter(other, "other");
        Object value = this.bigInteger.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        BigInteger integer = (BigInteger)value;
        Object otherValue = other.bigInteger.getValue();
        Intrinsics.checkNotNullExpressionValue(otherValue, "getValue(...)");
        return integer.compareTo((BigInteger)otherValue);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Version)) {
            return false;
        }
        Version version = (Version)obj;
        return this.major == version.major && this.minor == version.minor && this.patch == version.patch;
    }

    @Override
    public final int hashCode() {
        // Mixes the three numbers with multiplier 31; for 0.1.0 this is ((527 + 0) * 31 + 1) * 31
        // + 0 = 506478.
        return ((527 + this.major) * 31 + this.minor) * 31 + this.patch;
    }

    @Override
    public final String toString() {
        String description = this.description;
        // A blank description adds nothing, so Version(1, 2, 3, "rc") prints 1.2.3-rc while
        // Version(1, 2, 3, " ") prints 1.2.3.
        String suffix = !kotlin.text.StringsKt.isBlank(description) ? "-".concat(description) : "";
        return new StringBuilder().append(this.major).append('.').append(this.minor).append('.').append(this.patch).append(suffix).toString();
    }
}
