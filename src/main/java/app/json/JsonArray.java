/*
 * Holds an ordered list of JsonElement children and writes them to a kotlinx.io Sink in one of two
 * layouts chosen by kind: children back to back, or a tag byte 10 and a 4-byte count before them.
 * byteSize predicts the bytes writeTo emits for the same kind, so the two must change together.
 * Every List operation delegates to the backing elements list, so changes made through this object
 * and through that list are seen by both.
 */
package app.json;

import element.JsonElement;

import kotlin.NotImplementedError;

import kotlinx.io.Sink;

import kotlin.jvm.internal.markers.KMutableList;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.Intrinsics;

public final class JsonArray extends JsonElement implements List<JsonElement>, KMutableList {
    // 0: bare sequence of elements; otherwise an array written with a type tag and a size header
    public int kind;
    /**
     * The list taken by the first constructor is stored as given, not copied, so later changes by
     * the caller show up here and in the written output.
     */
    public final List<JsonElement> elements;

    /**
     * Arrays built from an existing list always use the headed layout, kind 1.
     */
    public JsonArray(ArrayList<JsonElement> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.kind = 1;
        this.elements = elements;
    }

    /**
     * Starts empty with the given layout; any kind other than 0 behaves like 1 in byteSize,
     * writeTo, count and writeEntries, since each switch only singles out 0.
     */
    public JsonArray(int kind) {
        this.kind = kind;
        this.elements = new ArrayList<>();
    }

    @Override
    public int byteSize() {
        // Children are summed first because both layouts write every child in full.
        int elementsSize = 0;
        for (JsonElement element : elements) {
            elementsSize += element.byteSize();
        }
        switch (kind) {
            case 0:
                return elementsSize;
            // Example: two children of 3 bytes each give 6 bytes for kind 0, and 11 for any other
            // kind, adding 1 tag byte and a 4-byte count.
            default:
                // type tag and size header
                return elementsSize + 5;
        }
    }

    @Override
    public void writeTo(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        switch (kind) {
            case 0:
                // Children only: no tag or count precedes them, which matches byteSize returning
                // the plain sum.
                for (JsonElement element : elements) {
                    element.writeTo(sink);
                }
                return;
            default:
                // Tag byte 10, then the child count as a 4-byte int, then each child; byteSize's
                // extra 5 covers the first two.
                sink.writeByte((byte) 10);
                int size = elements.size();
                sink.writeInt(size);
                for (JsonElement element : elements) {
                    element.writeTo(sink);
                }
                return;
        }
    }

    @Override
    public boolean add(JsonElement jsonElement) {
        return elements.add(jsonElement);
    }

    @Override
    public void add(int i, JsonElement jsonElement) {
        elements.add(i, jsonElement);
    }

    @Override
    public boolean addAll(int i, Collection<? extends JsonElement> collection) {
        return elements.addAll(i, collection);
    }

    @Override
    public boolean addAll(Collection<? extends JsonElement> collection) {
        return elements.addAll(collection);
    }

    @Override
    public int count() {
        switch (kind) {
            case 0:
                // Adds up what each child reports, so the result is not the number of direct
                // children but the total of their counts.
                int count = 0;
                for (JsonElement element : elements) {
                    count += element.count();
                }
                return count;
            default:
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
        }
    }

    @Override
    public void clear() {
        elements.clear();
    }

    @Override
    public boolean contains(Object o) {
        // Values that are not JsonElement are answered here without asking the backing list;
        // indexOf, lastIndexOf and remove follow the same rule.
        if (!(o instanceof JsonElement)) {
            return false;
        }
        return this.elements.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return elements.containsAll(collection);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode come from the backing list, so a JsonArray equals any List holding
        // equal elements in the same order, and kind plays no part.
        return elements.equals(obj);
    }

    @Override
    public JsonElement get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public int indexOf(Object o) {
        if (!(o instanceof JsonElement)) {
            return -1;
        }
        return elements.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        if (!(o instanceof JsonElement)) {
            return -1;
        }
        return elements.lastIndexOf(o);
    }

    @Override
    public ListIterator<JsonElement> listIterator() {
        return elements.listIterator();
    }

    @Override
    public ListIterator<JsonElement> listIterator(int index) {
        return elements.listIterator(index);
    }

    @Override
    public JsonElement remove(int index) {
        return elements.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        if (!(o instanceof JsonElement)) {
            return false;
        }
        return elements.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return elements.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return elements.retainAll(collection);
    }

    @Override
    public JsonElement set(int index, JsonElement jsonElement) {
        return elements.set(index, jsonElement);
    }

    @Override
    public List<JsonElement> subList(int fromIndex, int toIndex) {
        return elements.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return kotlin.jvm.internal.CollectionToArray.toArray(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return (T[]) kotlin.jvm.internal.CollectionToArray.toArray(this, array);
    }

    @Override
    public void writeEntries(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        switch (kind) {
            case 0:
                // Only the bare layout forwards writeEntries, asking each child in order to write
                // its own entries.
                Iterator<JsonElement> it = elements.iterator();
                while (it.hasNext()) {
                    it.next().writeEntries(sink);
                }
                return;
            default:
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
        }
    }

    @Override
    public String toString() {
        // A limit of -1 means no truncation, so the "..." marker is never used; two children print
        // as [a, b] from each child's own toString.
        return CollectionsKt.joinToString(elements, ", ", "[", "]", -1, "...", null);
    }
}
