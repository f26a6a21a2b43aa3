/*
 * getDisplay falls back to the default display when the context has no display of its own.
 */
package compat;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Wraps a call added in Android API 30; callers check the SDK level first.
 */
public final class DisplayApi30 {
    private DisplayApi30() {
    }

    /**
     * The display the context is associated with; the default display for a context without one
     * (the application context), where Context.getDisplay() throws.
     */
    public static Display getDisplay(Context context) {
        try {
            // Only UnsupportedOperationException is caught; any other failure reaches the caller.
            return context.getDisplay();
        } catch (UnsupportedOperationException e) {
            // DEFAULT_DISPLAY is display 0, the built-in screen.
            return context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        }
    }
}
