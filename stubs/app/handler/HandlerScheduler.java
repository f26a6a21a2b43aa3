// Stand-in for kotlinx-coroutines-android's Handler dispatcher (internal) as ActionBlock kind 1 uses it: tasks run
// on an Android Handler and a scheduled one is withdrawn with handler.removeCallbacks.
package app.handler;

import android.os.Handler;

public final class HandlerScheduler {
    public Handler handler;
}
