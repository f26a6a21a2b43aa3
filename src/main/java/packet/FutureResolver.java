/*
 * Attaches a future's completer to its target according to kind. Only kind 3 is handled; any other
 * kind throws IllegalArgumentException when attachCompleter runs.
 */
package packet;

import app.surface.DeferredSurface;
import futures.FutureCompleter;

/**
 * The resolvers of the tree's futures, chosen by kind. Kind 3 hands the completer of a
 * DeferredSurface's future to that surface, which completes it when it closes (at once if it
 * already has).
 */
public final class FutureResolver implements futures.FutureResolver {
    public final int kind;
    public final Object target;

    public FutureResolver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        if (kind != 3) {
            throw new IllegalArgumentException("Unknown resolver kind: " + kind);
        }
        // For kind 3 the target must be a DeferredSurface, or the cast throws ClassCastException.
        DeferredSurface surface = (DeferredSurface) target;
        // Checking closed and storing the completer under surface.lock makes them one step with
        // respect to any other code holding that lock.
        synchronized (surface.lock) {
            if (surface.closed) {
                completer.set(null);
            } else {
                surface.surfaceRequest = completer;
            }
        }
        // The returned label comes from the surface's hash code, so it is the same for every call
        // on one surface.
        return "DeferredSurface-close(" + surface.hashCode() + ")";
    }
}
