/*
 * Encodes a string as a marker, a length prefix and its text. Below 65536 characters it uses the
 * short form, marker 2 with a two-byte length; otherwise it uses marker 12 with a four-byte
 * length. The constructor precomputes encodedSize with the same threshold that write uses.
 */
package app.encode;

import kotlinx.io.Sink;

import element.ValueElement;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

public final class StringValue extends ValueElement {

    /** The string held by this element. */
    public final String value;

    @Override
    public final int getSize() {
        return this.encodedSize;
    }

    /** Marker, length prefix and characters of this string. */
    public final int encodedSize;

    public StringValue(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
        // Counts one byte per UTF-16 unit: "abc" gives 3+3=6, while 70000 characters take the long
        // form, 70000+5=70005.
        this.encodedSize = value.length() < 65536 ? value.length() + 3 : value.length() + 5;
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
        int stringSize = value.length();
        if (stringSize < 65536) {
            sink.writeByte((byte) 2);
            // Lengths 32768 to 65535 become negative shorts, but the 16 bits written still hold
            // the unsigned length.
            sink.writeShort((short) stringSize);
            // Write 2 bytes.
        } else {
            sink.writeByte((byte) 12);
            sink.writeInt(stringSize);
        }
        kotlinx.io.Utf8Kt.writeString(sink, value, 0, value.length());
    }

    @Override
    public final void writeAlternate(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }
}
