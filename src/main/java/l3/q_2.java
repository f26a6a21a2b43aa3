/*
 * Provides one shared empty read-only list: size is always 0 and get throws for every index.
 */
package l3;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/** kotlin.collections.EmptyList under its shrunk name: f is the instance. */
public final class q_2 extends AbstractList<Object> implements RandomAccess, Serializable {
    public static final q_2 f = new q_2();

    private q_2() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }

    /**
     * Serialization hook: deserializing yields the single instance f again instead of a second
     * empty list.
     */
    private Object readResolve() {
        return f;
    }
}
