package app.collections;

import java.util.List;

/** kotlin.collections.CollectionsKt.listOf under another name. */
public final class ListFactory {
    private ListFactory() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
