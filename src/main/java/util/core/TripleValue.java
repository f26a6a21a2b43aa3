/*
 * Holds a connection key and a stream source, with a constant false in the middle slot. That slot
 * takes part in hashCode and toString but never changes the result of equals. Both fields must be
 * non-null, since equals and hashCode call methods on them. For example, hashes 1 and 2 give (1*31
 * + 1237)*31 + 2 = 39310.
 */
package util.core;

import java.io.Serializable;

import app.io.StreamSource;
import app.net.ConnectionKey;

public final class TripleValue implements Serializable {
    public final ConnectionKey first;
    public final StreamSource third;

    public TripleValue(ConnectionKey first, StreamSource third) {
        this.first = first;
        this.third = third;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TripleValue) || !this.first.equals(((TripleValue) obj).first)) {
            return false;
        }
        Boolean bool = Boolean.FALSE;
        return bool.equals(bool) && this.third.equals(((TripleValue) obj).third);
    }

    public final int hashCode() {
        return this.third.hashCode() + ((Boolean.FALSE.hashCode() + (this.first.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "(" + this.first + ", " + Boolean.FALSE + ", " + this.third + ')';
    }
}
