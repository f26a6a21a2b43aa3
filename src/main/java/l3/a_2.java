/*
 * Wraps three Kotlin stdlib calls as static methods for Java callers.
 */
package l3;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.CoroutineContext;

/** Kotlin stdlib functions under their shrunk names: u is CoroutineContext.plus, s listOf, x setOf. */
public final class a_2 {
    private a_2() {
    }

    public static CoroutineContext u(CoroutineContext first, CoroutineContext second) {
        // Elements of second replace elements of first that have the same key.
        return first.plus(second);
    }

    public static List s(Object element) {
        // Returns a read-only list holding just the one element.
        return CollectionsKt.listOf(element);
    }

    public static Set x(Object element) {
        // Returns a read-only set holding just the one element.
        return SetsKt.setOf(element);
    }
}
