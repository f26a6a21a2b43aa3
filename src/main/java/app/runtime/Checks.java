/*
 * Lets Java code throw Kotlin's UninitializedPropertyAccessException for the named property.
 */
package app.runtime;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's lateinit check under the tree's name. */
public final class Checks {
    private Checks() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
