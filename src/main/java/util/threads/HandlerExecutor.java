/*
 * Runs every submitted task on one dedicated HandlerThread, started when the executor is built, by
 * posting it to that thread's Looper. Tasks therefore run one at a time in submission order, and
 * null tasks are ignored.
 */
package util.threads;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class HandlerExecutor implements Executor {
    public final HandlerThread thread;
    public final Handler handler;

    public HandlerExecutor(String name, int priority) {
        Intrinsics.checkNotNullParameter(name, "name");
        HandlerThread handlerThread = new HandlerThread(name, priority);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        handlerThread.start();
        this.thread = handlerThread;
        this.handler = new Handler(this.thread.getLooper());
    }

    @Override
    public final void execute(Runnable runnable) {
        if (runnable != null) {
            this.handler.post(runnable);
        }
    }
}
