/*
 * Forwards a single element to Kotlin's listOf, which returns a one-element read-only list.
 */
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf under the tree's name. */
public final class ListFactory {
    private ListFactory() {
    }

    public static List listOf(Object element) {
        return CollectionsKt.listOf(element);
    }
}
