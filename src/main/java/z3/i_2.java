/*
 * Static forwards to Kotlin's Intrinsics checks, holding no state of their own.
 */
package z3;

import kotlin.jvm.internal.Intrinsics;

/** kotlin.jvm.internal.Intrinsics under its shrunk name and member names. */
public final class i_2 {
    private i_2() {
    }

    /**
     * areEqual is null-aware: two nulls compare equal, and a null against a value gives false.
     */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
