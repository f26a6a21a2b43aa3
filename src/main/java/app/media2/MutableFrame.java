/*
 * Mutable holder for one media frame: a buffer, a timestamp in microseconds, a key-frame flag,
 * extra data, a MediaFormat and a close callback. Equality and hashing cover all six fields, so
 * both change when a factory reassigns them on reuse.
 */
package app.media2;

import frame.FrameExtra;
import kotlin.jvm.functions.Function1;
import packet.HashCombiner;
import z3.i_2;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

@SuppressWarnings("all")
public final class MutableFrame implements AutoCloseable {
    public ByteBuffer rawBuffer;
    public long timestampUs;
    public boolean isKeyFrame;
    public FrameExtra extra;
    public MediaFormat format;
    public Function1 onClosed;

    @Override
    public final void close() {
        try {
            // Any Throwable from the callback is swallowed, including a NullPointerException when
            // onClosed is unset, so close never throws.
            onClosed.invoke(this);
        } catch (Throwable unused) {
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof MutableFrame)) {
                return false;
            }
            MutableFrame other = (MutableFrame) o;
            // rawBuffer, format and onClosed are dereferenced, so a null in any of them on this
            // frame throws. ByteBuffer.equals compares remaining bytes, so frames over different
            // buffers with equal content compare equal.
            if (!(rawBuffer.equals(other.rawBuffer) && timestampUs == other.timestampUs && isKeyFrame == other.isKeyFrame && i_2.a(extra, other.extra) && format.equals(other.format) && onClosed.equals(other.onClosed))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        // ByteBuffer.hashCode depends on the remaining bytes, so moving the buffer's position or
        // writing into it changes this frame's hash.
        i = rawBuffer.hashCode();

        int combinedTs = HashCombiner.combineBoolean(HashCombiner.combineLong(timestampUs, i * 31, 961), 31, isKeyFrame);
        FrameExtra extra = this.extra;

        // A null extra adds 0.
        int extraH = (extra == null) ? 0 : extra.hashCode();

        return (((combinedTs + extraH) * 31) + format.hashCode()) * 31 + onClosed.hashCode();
    }

    @Override
    public final String toString() {
        ByteBuffer byteBuffer = rawBuffer;
        long j = timestampUs;
        boolean z = isKeyFrame;
        FrameExtra frameExtra = extra;
        MediaFormat mediaFormat = format;
        Function1 actionBlock = onClosed;
        StringBuilder sb = new StringBuilder("MutableFrame(rawBuffer=");
        sb.append(byteBuffer);
        sb.append(", ptsInUs=");
        sb.append(j);
        // The text always shows dtsInUs=null, and it shows timestampUs under the name ptsInUs.
        sb.append(", dtsInUs=null, isKeyFrame=");
        sb.append(z);
        sb.append(", extra=");
        sb.append(frameExtra);
        sb.append(", format=");
        sb.append(mediaFormat);
        sb.append(", onClosed=");
        sb.append(actionBlock);
        sb.append(")");
        return sb.toString();
    }
}
