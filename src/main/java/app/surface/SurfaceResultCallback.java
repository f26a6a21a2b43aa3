/*
 * FutureResolver whose attachCompleter stores the completer in the shared AtomicReference held in
 * label. It then returns the tag held in completer plus a suffix picked by the mode held in
 * Surface.
 */
package app.surface;

import futures.FutureCompleter;
import futures.FutureResolver;

import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceResultCallback implements FutureResolver {
    public final AtomicReference label;
    public final String completer;
    public final int Surface;
    public SurfaceResultCallback(final AtomicReference reference, final String tag, final int mode) {
        this.Surface = mode;
        this.label = reference;
        this.completer = tag;
    }
    @Override
    public final Object attachCompleter(final FutureCompleter completer) {
        // Mode 0 appends "-cancellation", mode 1 appends "-status", and any other value appends
        // "-Surface". The completer is stored the same way in every case.
        switch (this.Surface) {
            case 0:
                this.label.set(completer);
                return this.completer + "-cancellation";
            case 1:
                this.label.set(completer);
                return this.completer + "-status";
            default:
                this.label.set(completer);
                return this.completer + "-Surface";
        }
    }
}
