/*
 * Holds a buffer, a microsecond timestamp and a close callback. close passes the frame to the
 * callback and discards anything it throws, including the failure when the callback is null.
 */
package app.media2;

import kotlin.jvm.functions.Function1;
import packet.HashCombiner;
import z3.i_2;

import java.nio.ByteBuffer;

/**
 * Mutable raw frame whose instances are reused by {@link RawFrameFactory}.
 */
@SuppressWarnings("all")
public final class MutableRawFrame implements AutoCloseable {
    public ByteBuffer rawBuffer;
    public long timestampUs;
    public Function1 onClosed;

    @Override
    public final void close() {
        try {
            onClosed.invoke(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof MutableRawFrame)) {
                return false;
            }

            MutableRawFrame other = (MutableRawFrame) o;

            // rawBuffer goes through i_2.a, while onClosed is dereferenced directly, so onClosed
            // must not be null on this frame.
            if (!(i_2.a(rawBuffer, other.rawBuffer) && timestampUs == other.timestampUs
                    && onClosed.equals(other.onClosed))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is rawBuffer's hash times 31, mixed with timestampUs by
        // HashCombiner.combineLong, plus onClosed's hash. rawBuffer must be non-null here.
        int result = rawBuffer.hashCode() * 31;
        result = HashCombiner.combineLong(timestampUs, result, 31);
        return result + onClosed.hashCode();
    }

    @Override
    public final String toString() {
        ByteBuffer rawBuffer = this.rawBuffer;
        long timestampUs = this.timestampUs;
        Function1 onClosed = this.onClosed;
        StringBuilder sb = new StringBuilder("MutableRawFrame(rawBuffer=");
        sb.append(rawBuffer);
        // The timestamp appears as timestampInUs in the text.
        sb.append(", timestampInUs=");
        sb.append(timestampUs);
        sb.append(", onClosed=");
        sb.append(onClosed);
        sb.append(")");
        return sb.toString();
    }
}
