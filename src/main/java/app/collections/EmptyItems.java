/*
 * Holds Kotlin's shared empty list as a raw-typed static constant for Java callers.
 */
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's empty list under the tree's name. */
public final class EmptyItems {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyItems() {
    }
}
