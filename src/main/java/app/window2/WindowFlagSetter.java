package app.window2;

import com.libyaalhadath.newsroom_live.MainActivity;

import app.plugin.MediaPluginHandler;

public final class WindowFlagSetter implements Runnable {
    public final MediaPluginHandler host;
    public final boolean keepScreenOn;

    public WindowFlagSetter(final boolean keepScreenOn, final MediaPluginHandler host) {
        this.keepScreenOn = keepScreenOn;
        this.host = host;
    }

    /**
     * Adds or clears the keep-screen-on flag. The cast fails if host.primary is not a
     * MainActivity.
     */
    @Override
    public final void run() {
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        if (this.keepScreenOn) {
            ((MainActivity)this.host.primary).getWindow().addFlags(128);
        } else {
            ((MainActivity)this.host.primary).getWindow().clearFlags(128);
        }
    }
}
