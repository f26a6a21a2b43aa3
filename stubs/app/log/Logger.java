// Stand-in for CameraX's Logger (AAR, not served): logs through android.util.Log.
package app.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
