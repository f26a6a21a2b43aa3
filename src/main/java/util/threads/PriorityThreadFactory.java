/*
 * Creates PriorityThreads named with the prefix followed by a counter starting at 0, for example
 * "io-0" and then "io-1". Each thread gets the Android priority inside run and a matching Java
 * priority set here.
 */
package util.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

public final class PriorityThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final int priority;
    public final AtomicInteger threadCounter;

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadCounter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // getAndIncrement returns the value before incrementing, so the first thread gets suffix
        // 0.
        int incrementAndGet = this.threadCounter.getAndIncrement();
        PriorityThread priorityThread = new PriorityThread(this.priority, runnable, this.namePrefix + incrementAndGet);
        int i = this.priority;
        int[] iArr = ThreadPriorities.LEVELS;
        // Maps the Android process priority onto a Java thread priority (1..10).
        int i2 = 10;
        // Takes the first of the ten LEVELS entries that the priority is at least as large as, and
        // uses its index plus 1. For example, a priority below entries 0 and 1 but not below entry
        // 2 gives 3; a priority below all ten keeps 10.
        for (int i3 = 0; i3 < 10; i3 = i3 + 1) {
            if (i >= iArr[i3]) {
                i2 = i3 + 1;
                break;
            }
        }
        priorityThread.setPriority(i2);
        return priorityThread;
    }
}
