/*
 * Declares two size-and-write pairs that every AMF value provides, byteSize with writeTo and count
 * with writeEntries, both writing into a kotlinx.io Sink.
 */
package element;

import kotlinx.io.Sink;

/**
 * An AMF value as written into an RTMP message: its size and encoding in AMF0 (byteSize, writeTo) and in AMF3
 * (count, writeEntries). The containers (app.json) implement these directly; the scalar values extend Element.
 */
public abstract class JsonElement implements app.params.ParamValue {
    public abstract int byteSize();

    public abstract int count();

    public abstract void writeTo(Sink sink);

    public abstract void writeEntries(Sink sink);
}
