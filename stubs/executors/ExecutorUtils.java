// Stand-in for kotlinx.coroutines' LimitedDispatcher helpers (internal): take a worker slot, hand a worker to the
// executor.
package executors;

import java.util.concurrent.Executor;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    /** Takes a worker slot if fewer than the queue's parallelism are active. */
    public static boolean tryActivate(Executor executor, ExecutorQueue queue) {
        synchronized (queue.lock) {
            if (queue.activeCount >= queue.parallelism) {
                return false;
            }
            ExecutorQueue.ACTIVE_COUNT.incrementAndGet(queue);
            return true;
        }
    }

    public static void scheduleRun(Executor executor, ExecutorQueue queue, Runnable worker) {
        executor.execute(worker);
    }
}
