/*
 * Hands out MutableFrame objects, taking one from its kind-1 ObjectPool when the queue has one and
 * allocating a new one otherwise. Every returned frame has all six fields overwritten. Its
 * onClosed is an ActionBlock built from the caller's callback and this factory, never the raw
 * callback.
 */
package app.media2;

import frame.FrameExtra;
import app.http.ActionBlock;
import app.http.DefaultValueFactory;
import util.core.LockedLazy;
import y3.l_2;

import android.media.MediaFormat;

import java.io.Closeable;
import java.nio.ByteBuffer;

public final class FrameFactory implements Closeable {
    public static final LockedLazy shared = new LockedLazy(new DefaultValueFactory(9));
    public final ObjectPool pool = new ObjectPool(1);

    @Override
    public final void close() {
        pool.close();
    }

    public final MutableFrame obtainFrame(ByteBuffer rawBuffer, long ptsInUs, boolean isKeyFrame,
                                          FrameExtra extra, MediaFormat format, l_2 onClosed) {
        // acquire returns null on an empty queue and throws IllegalStateException once close has
        // run, so no frame can be obtained after closing.
        MutableFrame frame = (MutableFrame) pool.acquire();
        // The wrapper is built before the branch, so reused and new frames get the same kind of
        // onClosed.
        ActionBlock poolRelease = new ActionBlock(5, onClosed, this);
        if (frame != null) {
            frame.rawBuffer = rawBuffer;
            frame.timestampUs = ptsInUs;
            frame.isKeyFrame = isKeyFrame;
            frame.extra = extra;
            frame.format = format;
            frame.onClosed = poolRelease;
            return frame;
        }
        MutableFrame newFrame = new MutableFrame();
        newFrame.rawBuffer = rawBuffer;
        newFrame.timestampUs = ptsInUs;
        newFrame.isKeyFrame = isKeyFrame;
        newFrame.extra = extra;
        newFrame.format = format;
        newFrame.onClosed = poolRelease;
        return newFrame;
    }
}
