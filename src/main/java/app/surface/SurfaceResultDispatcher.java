/*
 * Runnable that passes the consumer a new SurfaceResult for the stored surface, with a code chosen
 * by the mode given at construction.
 */
package app.surface;

import java.util.function.Consumer;

import android.view.Surface;

public final class SurfaceResultDispatcher implements Runnable {
    public final Consumer<SurfaceResult> callback;
    public final Surface surface;
    public final int Surface;
    public SurfaceResultDispatcher(final Consumer<SurfaceResult> callback, final Surface surface, final int mode) {
        this.Surface = mode;
        this.callback = callback;
        this.surface = surface;
    }
    @Override
    public final void run() {
        // Mode 0 reports code 3. Mode 1 and any other value both report code 4, so the last two
        // branches produce equal results.
        switch (this.Surface) {
            case 0:
                final SurfaceResult callback = new SurfaceResult(3, this.surface);
                this.callback.accept(callback);
                break;
            case 1:
                final SurfaceResult callback2 = new SurfaceResult(4, this.surface);
                this.callback.accept(callback2);
                break;
            default:
                final SurfaceResult callback3 = new SurfaceResult(4, this.surface);
                this.callback.accept(callback3);
                break;
        }
    }
}
