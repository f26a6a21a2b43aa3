/*
 * Encodes a date as an 11-byte element: marker byte 11, the millisecond count as an eight-byte
 * double, then a two-byte time zone. The alternate-form methods throw NotImplementedError, and
 * toString prints both fields.
 */
package app.encode;

import kotlinx.io.Sink;

import element.Element;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class DateValue extends Element {

    public final long dateMs;

    public final short timeZone;

    @Override
    public final int getSize() {
        // 1 marker byte + 8 bytes of double bits + 2 bytes of time zone = 11, the count that write
        // produces.
        return 11;
    }

    public DateValue(long dateMs, short timeZone) {
        this.dateMs = dateMs;
        this.timeZone = timeZone;
    }

    @Override
    public final int getAlternateSize() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final void write(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.writeByte((byte) 11);
        // The date is written as a double
        sink.writeLong(Double.doubleToLongBits(this.dateMs));
        // The time zone goes last, as a big-endian short.
        sink.writeShort(this.timeZone);
    }

    @Override
    public final void writeAlternate(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final String toString() {
        return "Date(dateMs=" + this.dateMs + ", timeZone=" + ((int) this.timeZone) + ")";
    }
}
