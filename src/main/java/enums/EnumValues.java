/*
 * Presents an enum's constants as a fixed-size read-only list. get and size read the array handed
 * in. Iteration goes through ValueIterator, which walks this same list by index.
 */
package enums;

import iterators.ValueIterator;

import java.util.AbstractList;
import java.util.Iterator;

/** The constants of an enum in declaration order (an enum's VALUES); its iterator is a {@link ValueIterator}. */
public final class EnumValues<E extends Enum<E>> extends AbstractList<E> {
    private final E[] values;

    public EnumValues(E[] values) {
        this.values = values;
    }

    @Override
    public E get(int index) {
        // An index outside 0 until size throws ArrayIndexOutOfBoundsException from the array
        // itself.
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Iterator<E> iterator() {
        return new ValueIterator<>(this);
    }
}
