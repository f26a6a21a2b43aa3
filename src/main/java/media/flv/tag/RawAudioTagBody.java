/*
 * Wraps a DataSource together with the number of its bytes to write; closing it only sets the
 * source's closed flag.
 */
package media.flv.tag;

import media.data.DataSource;

public final class RawAudioTagBody implements AutoCloseable {

    public final int dataSize;
    public final int originalSize;
    public final DataSource buffer;

    public final void close() {
        final DataSource buffer = this.buffer;
        buffer.closed = true;
    }

    public RawAudioTagBody(final DataSource buffer, final int dataSize) {
        this.buffer = buffer;
        this.dataSize = dataSize;
        // originalSize starts equal to dataSize; AudioTag adds one to it for its header byte.
        this.originalSize = dataSize;
    }

    public final String toString() {
        final String string = "RawAudioTagBody(dataSize=" + this.dataSize + ")";
        return string;
    }
}
