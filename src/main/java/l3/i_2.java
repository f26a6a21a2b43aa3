package l3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** kotlin.collections.CollectionsKt under its shrunk name: toMutableList. */
public final class i_2 {
    private i_2() {
    }

    public static <T> List<T> Y(Collection<? extends T> elements) {
        return new ArrayList<>(elements);
    }
}
