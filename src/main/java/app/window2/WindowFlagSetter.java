/*
 * Runnable that adds or clears FLAG_KEEP_SCREEN_ON on the host's activity window, according to the
 * flag given at construction.
 */
package app.window2;

import android.view.WindowManager;

import com.libyaalhadath.newsroom_live.MainActivity;

import app.plugin.MediaPluginHandler;

public final class WindowFlagSetter implements Runnable {
    public final MediaPluginHandler host;
    public final boolean keepScreenOn;

    public WindowFlagSetter(final boolean keepScreenOn, final MediaPluginHandler host) {
        this.keepScreenOn = keepScreenOn;
        this.host = host;
    }

    @Override
    public final void run() {
        // Window flags must be changed on the UI thread, so run must execute there. The cast
        // throws ClassCastException if host.primary is not a MainActivity.
        if (this.keepScreenOn) {
            ((MainActivity)this.host.primary).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((MainActivity)this.host.primary).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
