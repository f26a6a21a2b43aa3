/*
 * Immutable pair of a previous value and a current value, with value-based equality. Both fields
 * are compared null-safely. The hash is 31 times the previous value's hash plus the current
 * value's hash, with null counting as 0. toString prints the previous value before the current
 * one.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class History {
    public final Object current;
    public final Object previous;

    public History(Object previous, Object current) {
        this.previous = previous;
        this.current = current;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof History)) {
            return false;
        }
        History history = (History)obj;
        return Intrinsics.areEqual(this.previous, history.previous) && Intrinsics.areEqual(this.current, history.current);
    }

    public final int hashCode() {
        Object previous = this.previous;
        int hashCode = (previous == null ? 0 : previous.hashCode()) * 31;
        Object current = this.current;
        return hashCode + (current != null ? current.hashCode() : 0);
    }

    public final String toString() {
        return "History(previous=" + this.previous + ", current=" + this.current + ")";
    }
}
