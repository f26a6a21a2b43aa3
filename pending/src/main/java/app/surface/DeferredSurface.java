package app.surface;

import android.util.Log;

import packet.FutureResolver;
import app.util.PlatformUtilsKt;

public final class DeferredSurface implements AutoCloseable {
    public final CloseListener onCloseListener;
    public final Object lock;
    public boolean closed;
    public w.h_2 surfaceRequest;
    public final w.k surfaceFuture;

    public DeferredSurface(final CloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
        this.lock = new Object();
        this.surfaceFuture = PlatformUtilsKt.resolveFuture(new FutureResolver(3, this));
    }

    @Override
    public final void close() {
        w.h_2 surfaceRequest = null;
        final Object lock = this.lock;
        synchronized (lock) {
            // The closed flag makes close idempotent, so only the first call takes the pending
            // request.
            if (!this.closed) {
                this.closed = true;
                surfaceRequest = this.surfaceRequest;
                this.surfaceRequest = null;
                Log.d("DeferredSurface", "surface closed,  closed=true " + this);
            }
        }
        // The request is completed outside the lock, so its callbacks never run while the lock is
        // held.
        if (surfaceRequest != null) {
            surfaceRequest.a(null);
        }
    }
}
