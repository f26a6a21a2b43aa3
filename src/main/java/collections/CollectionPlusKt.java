/*
 * plus's result is copied into a new ArrayList, so callers always get an ArrayList.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;

/** kotlin.collections.CollectionsKt.plus typed as the ArrayList it builds. */
public final class CollectionPlusKt {
    private CollectionPlusKt() {
    }

    /**
     * Elements of first come before those of second.
     */
    public static ArrayList plus(Collection first, Iterable second) {
        return new ArrayList(kotlin.collections.CollectionsKt.plus(first, second));
    }
}
