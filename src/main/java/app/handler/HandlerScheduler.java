package app.handler;

import android.os.Handler;

/**
 * Runs tasks on an Android Handler; a scheduled task is withdrawn with handler.removeCallbacks.
 */
public final class HandlerScheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }
}
