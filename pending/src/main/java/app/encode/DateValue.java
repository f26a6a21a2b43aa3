package app.encode;

import T3.l_2;
import T3.m_2;

import element.Element;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class DateValue extends Element {

    public final long dateMs;

    public final short timeZone;

    @Override
    public final int getSize() {
        return 9;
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
    public final void write(l_2 sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        // Marker 11, then the millisecond count as raw double bits, then the time zone. Converting
        // the long to double is exact only while its magnitude stays at or below 2^53.
        sink.V((byte) 11);
        int i = m_2.a;
        // The date is written as a double
        sink.J(Double.doubleToLongBits((double) this.dateMs));
        // The time zone follows the date as a short, so readers must take it after the double.
        sink.t(this.timeZone);
    }

    @Override
    public final void writeAlternate(l_2 sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final String toString() {
        return "Date(dateMs=" + this.dateMs + ", timeZone=" + ((int) this.timeZone) + ")";
    }
}
