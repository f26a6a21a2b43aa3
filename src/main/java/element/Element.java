/*
 * Routes JsonElement's four abstract operations to a second set of names: byteSize and writeTo
 * call getSize and write, while count and writeEntries call getAlternateSize and writeAlternate.
 */
package element;

import kotlinx.io.Sink;

/**
 * A scalar AMF value (app.encode): the same element under the value classes' own member names.
 */
public abstract class Element extends JsonElement {
    public abstract int getSize();

    public abstract int getAlternateSize();

    public abstract void write(Sink sink);

    public abstract void writeAlternate(Sink sink);

    /**
     * These overrides are final, so subclasses supply only the four named methods.
     */
    @Override
    public final int byteSize() {
        return getSize();
    }

    @Override
    public final int count() {
        return getAlternateSize();
    }

    @Override
    public final void writeTo(Sink sink) {
        write(sink);
    }

    @Override
    public final void writeEntries(Sink sink) {
        writeAlternate(sink);
    }
}
