/*
 * Encodes null or undefined as a single marker byte chosen by kind: 5 for kind 0 and 6 for any
 * other kind. Every method switches on kind the same way. getSize is 1 in both cases, toString
 * gives "null" or "undefined", and the alternate-form methods throw NotImplementedError for every
 * kind.
 */
package app.encode;

import kotlinx.io.Sink;

import element.Element;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public class SpecialValue extends Element {
    /** 0 for null, anything else for undefined. */
    public final int kind;

    public SpecialValue(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getSize() {
        // Both branches return 1 because each value is only its marker byte, with no payload.
        switch (this.kind) {
            case 0:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public final int getAlternateSize() {
        switch (this.kind) {
            case 0:
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
            default:
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
        }
    }

    @Override
    public final void write(Sink sink) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(sink, "sink");
                sink.writeByte((byte) 5);
                return;
            // Any nonzero kind, negatives included, takes this branch and writes marker 6.
            default:
                Intrinsics.checkNotNullParameter(sink, "sink");
                sink.writeByte((byte) 6);
                return;
        }
    }

    @Override
    public final void writeAlternate(Sink sink) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(sink, "sink");
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
            default:
                Intrinsics.checkNotNullParameter(sink, "sink");
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
        }
    }

    @Override
    public final String toString() {
        // Names the value the same way write picks its marker: 0 is null, everything else is
        // undefined.
        switch (this.kind) {
            case 0:
                return "null";
            default:
                return "undefined";
        }
    }
}
