/*
 * Encodes a boolean as a two-byte element: a marker byte 1, then 1 for true or 0 for false.
 * getSize reports those two bytes, getValue returns the flag boxed, and both alternate-form
 * methods throw NotImplementedError.
 */
package app.encode;

import kotlinx.io.Sink;

import element.ValueElement;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class BooleanValue extends ValueElement {

    /** The boolean value represented by this element. */
    public final boolean value;

    @Override
    public final int getSize() {
        // One marker byte plus one value byte, matching what write emits.
        return 2;
    }

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public final int getAlternateSize() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final void write(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.writeByte((byte) 1);
        sink.writeByte(value ? (byte) 1 : (byte) 0);
    }

    @Override
    public final void writeAlternate(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
