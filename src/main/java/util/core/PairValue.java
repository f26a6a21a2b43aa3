/*
 * Immutable pair with null-tolerant equality. The hash is first's hash times 31 plus second's,
 * with null counting as 0; for example, hashes 1 and 2 give 33. toString prints "(first, second)".
 */
package util.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public class PairValue<F, S> implements Serializable {
    public final F first;
    public final S second;

    public PairValue(F f, S s) {
        this.first = f;
        this.second = s;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PairValue)) {
            return false;
        }
        PairValue pairValue = (PairValue) obj;
        return Intrinsics.areEqual(this.first, pairValue.first) && Intrinsics.areEqual(this.second, pairValue.second);
    }

    public final int hashCode() {
        F f = this.first;
        int hashCode = (f == null ? 0 : f.hashCode()) * 31;
        S s = this.second;
        return hashCode + (s != null ? s.hashCode() : 0);
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
