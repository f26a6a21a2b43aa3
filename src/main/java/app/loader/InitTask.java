/*
 * Runs a loading step for an Android context in one of two modes chosen by type. Type 0 only
 * schedules a fresh type-1 task on a background thread, and any other type performs the load
 * itself through LoaderSupport.load.
 */
package app.loader;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class InitTask implements Runnable {
    public final int type;
    public final Context context;

    public InitTask(final Context context, final int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // The executor has no core threads and an unbounded queue, so at most one worker
            // starts, and it runs the queued type-1 task.
            case 0:
                // Hands the actual work to a single background thread.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()).execute(new InitTask(this.context, 1));
                break;

            default:
                final EpollContinuation epollContinuation = new EpollContinuation();
                LoaderSupport.load(this.context, epollContinuation, LoaderSupport.defaultHandler, false);
                break;
        }

    }

}
