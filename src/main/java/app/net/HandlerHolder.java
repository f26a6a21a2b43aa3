/*
 * Keeps one Handler, fixed at construction, for posting snapshots onto its thread.
 */
package app.net;

import android.os.Handler;

/**
 * Holds the Handler whose thread receives status snapshots.
 */
public final class HandlerHolder {
    public final Handler handler;

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
