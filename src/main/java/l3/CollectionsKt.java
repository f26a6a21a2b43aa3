/*
 * Offers Java callers a static varargs listOf that forwards the array to Kotlin's listOf; called
 * with no arguments it gives an empty list.
 */
package l3;

import java.util.List;

/** kotlin.collections.CollectionsKt under its shrunk package: listOf. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
