/*
 * Measures monotonic nanoseconds from a fixed origin captured when the class is initialized.
 */
package app.time;

public abstract class MonotonicClock {
    public static final int zero;
    public static final long originNanos;

    static {
        zero = 0;
        originNanos = System.nanoTime();
    }

    public static long elapsedNanos() {
        return System.nanoTime() - originNanos;
    }
}
