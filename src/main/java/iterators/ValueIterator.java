/*
 * Walks a list by index from 0 up to its size, reading the size afresh on each hasNext. remove is
 * not overridden, so it throws UnsupportedOperationException.
 */
package iterators;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Read-only iterator over a list, the iterator of every {@link enums.EnumValues}. */
public final class ValueIterator<E> implements Iterator<E> {
    private final List<E> list;
    private int index;

    public ValueIterator(List<E> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public E next() {
        // Past the end, throws NoSuchElementException rather than the list's own index error.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }
}
