package app.surface;

/** Told when a DeferredSurface closes (its onCloseListener; nothing calls it yet). */
public interface CloseListener {
}
