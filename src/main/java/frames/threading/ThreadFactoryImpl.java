/*
 * Makes the pool's threads with numbered names drawn from one counter shared by every call.
 */
package frames.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the threads of IoDispatcherHolder's pool io-0, io-1, ... and makes them daemons. */
public final class ThreadFactoryImpl implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable runnable) {
        // getAndIncrement is atomic, so threads made at the same time still get distinct numbers,
        // and the first thread is io-0.
        Thread thread = new Thread(runnable, "io-" + counter.getAndIncrement());
        // Daemon threads do not keep the process alive once the other threads end.
        thread.setDaemon(true);
        return thread;
    }
}
