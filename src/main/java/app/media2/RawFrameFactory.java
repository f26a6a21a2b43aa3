/*
 * Hands out MutableRawFrame objects, reusing one from a kind-1 ObjectPool when available and
 * allocating otherwise. Each frame gets an ActionBlock built from the caller's callback and this
 * factory as onClosed.
 */
package app.media2;

import app.http.ActionBlock;
import app.http.DefaultValueFactory;
import util.core.LockedLazy;
import y3.l_2;
import z3.i_2;

import java.io.Closeable;
import java.nio.ByteBuffer;

@SuppressWarnings("all")
public final class RawFrameFactory implements Closeable {
    public final ObjectPool pool;

    public RawFrameFactory() {
        pool = new ObjectPool(1);
    }

    public final MutableRawFrame obtainRawFrame(ByteBuffer rawBuffer, long timestampUs, l_2 onClosed) {
        i_2.e(rawBuffer, "rawBuffer");
        // acquire checks the pool's closed flag, so this throws IllegalStateException after close.
        // A null from an empty pool leads to a new frame.
        MutableRawFrame item = (MutableRawFrame) this.pool.acquire();
        ActionBlock wrapper = new ActionBlock(6, onClosed, this);
        if (item != null) {
            item.rawBuffer = rawBuffer;
            item.timestampUs = timestampUs;
            item.onClosed = wrapper;
            return item;
        }
        MutableRawFrame newFrame = new MutableRawFrame();
        newFrame.rawBuffer = rawBuffer;
        newFrame.timestampUs = timestampUs;
        newFrame.onClosed = wrapper;
        return newFrame;
    }

    @Override
    public final void close() {
        pool.close();
    }

    public static final LockedLazy shared = new LockedLazy(new DefaultValueFactory(10));
}
