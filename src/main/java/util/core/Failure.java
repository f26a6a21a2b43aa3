/*
 * Wraps a non-null Throwable, which the constructor checks. Equality and hash code defer to the
 * exception, so two Failures are equal only when their exceptions are equal; for Throwable's
 * default equals, that means the same object.
 */
package util.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
