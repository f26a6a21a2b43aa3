/*
 * Table from thread priority to nice value.
 */
package util.threads;

/**
 * Android nice values for the Java thread priorities 1..10 (index 0 is priority 1), as the platform maps them.
 */
public final class ThreadPriorities {
    /**
     * Index with priority minus one: priority 5 reads LEVELS[4], which is 0.
     */
    public static final int[] LEVELS = {19, 16, 13, 10, 0, -2, -4, -5, -6, -8};

    private ThreadPriorities() {
    }
}
