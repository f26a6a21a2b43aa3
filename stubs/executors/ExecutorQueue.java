// Stand-in for kotlinx.coroutines' LimitedDispatcher (internal): tasks queued for an executor, drained by at most
// `parallelism` workers at a time (ACTIVE_COUNT counts them).
package executors;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ExecutorQueue {
    public static final AtomicIntegerFieldUpdater<ExecutorQueue> ACTIVE_COUNT =
            AtomicIntegerFieldUpdater.newUpdater(ExecutorQueue.class, "activeCount");
    public Executor executor;
    public int parallelism;
    public final Object lock = new Object();
    public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public volatile int activeCount;

    public Runnable poll() {
        return tasks.poll();
    }
}
