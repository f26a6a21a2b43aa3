package compat;

import android.content.Context;
import android.view.Display;

/**
 * Wraps a call added in Android API 30; callers check the SDK level first.
 */
public final class DisplayApi30 {
    private DisplayApi30() {
    }

    /** The display the context is associated with. */
    public static Display getDisplay(Context context) {
        return context.getDisplay();
    }
}
