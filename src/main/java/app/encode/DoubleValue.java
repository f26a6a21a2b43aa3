/*
 * Encodes a double as a nine-byte element, marker byte 0 followed by its eight-byte bit pattern;
 * getValue boxes the number and the alternate-form methods throw NotImplementedError.
 */
package app.encode;

import kotlinx.io.Sink;

import element.ValueElement;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class DoubleValue extends ValueElement {

    /**
     * The number represented by this element.
     */
    public final double value;

    @Override
    public final int getSize() {
        // Marker byte plus eight bytes of double bits.
        return 9;
    }

    public DoubleValue(double d) {
        this.value = d;
    }

    @Override
    public final int getAlternateSize() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final Object getValue() {
        return Double.valueOf(value);
    }

    @Override
    public final void write(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.writeByte((byte) 0);
        // doubleToLongBits maps every NaN to one canonical bit pattern, so all NaNs encode alike.
        sink.writeLong(Double.doubleToLongBits(this.value));
    }

    @Override
    public final void writeAlternate(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
