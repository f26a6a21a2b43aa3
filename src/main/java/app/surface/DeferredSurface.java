/*
 * Holds a pending surface request guarded by a lock. The constructor creates surfaceFuture from a
 * FutureResolver given this object. close, under the lock, marks the holder closed and takes the
 * stored completer, then completes that completer with null.
 */
package app.surface;

import futures.AdapterFuture;
import futures.FutureCompleter;

import android.util.Log;

import packet.FutureResolver;
import app.util.PlatformUtilsKt;

public final class DeferredSurface implements AutoCloseable {
    public final CloseListener onCloseListener;
    public final Object lock;
    public boolean closed;
    public FutureCompleter surfaceRequest;
    public final AdapterFuture surfaceFuture;

    public DeferredSurface(final CloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
        this.lock = new Object();
        this.surfaceFuture = PlatformUtilsKt.createFuture(new FutureResolver(3, this));
    }

    @Override
    public final void close() {
        FutureCompleter surfaceRequest = null;
        final Object lock = this.lock;
        synchronized (lock) {
            // The closed flag makes close idempotent: a later call finds it set, takes no
            // completer and does nothing.
            if (!this.closed) {
                this.closed = true;
                surfaceRequest = this.surfaceRequest;
                this.surfaceRequest = null;
                Log.d("DeferredSurface", "surface closed,  closed=true " + this);
            }
        }
        if (surfaceRequest != null) {
            // set runs after the lock is released, so nothing it triggers executes while the lock
            // is held.
            surfaceRequest.set(null);
        }
    }
}
