/*
 * Gives Java callers static, raw-typed access to three Kotlin collection functions, each
 * forwarding its arguments unchanged to CollectionsKt.
 */
package app.collections;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt under the tree's name: toList, sortedWith, firstOrNull. */
public final class CollectionOps {
    private CollectionOps() {
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /**
     * Returns null for an empty list.
     */
    public static Object firstOrNull(List items) {
        return CollectionsKt.firstOrNull(items);
    }
}
