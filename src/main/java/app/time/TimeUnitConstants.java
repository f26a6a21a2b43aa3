/*
 * Works on encoded durations directly with shifts and masks: an arithmetic right shift recovers
 * the value and the low bit gives the unit. Infinities are checked before any arithmetic.
 */
package app.time;

/**
 * Constants and arithmetic of durations kept as raw longs: the value shifted left by one, the low bit 0 for
 * nanoseconds and 1 for milliseconds (see DurationsKt.durationOf).
 */
public final class TimeUnitConstants {
    public static final int NANO_FLAG = 0;
    /** Infinite durations: the largest millisecond value, negative or positive. */
    public static final long NEGATIVE_INFINITY = Long.MIN_VALUE + 3;
    public static final long POSITIVE_INFINITY = Long.MAX_VALUE;

    private TimeUnitConstants() {
    }

    /** The duration with the opposite sign, in the same unit: the negated infinity for an infinite one. */
    public static long infinityOf(long duration) {
        // Example: 5 ms is encoded as 11. Then 11 >> 1 = 5, negating and shifting gives -10, and
        // OR-ing the unit bit gives -9, which is -5 ms. POSITIVE_INFINITY maps to
        // NEGATIVE_INFINITY the same way.
        return ((-(duration >> 1)) << 1) | (duration & 1);
    }

    /** The sum of two durations; an infinite one wins over a finite one, infinities of both signs have no sum. */
    public static long plusDurations(long a, long b) {
        if (isInfinite(a)) {
            // a ^ b is non-negative exactly when a and b share a sign bit.
            if (!isInfinite(b) || (a ^ b) >= 0) {
                return a;
            }
            throw new IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.");
        }
        if (isInfinite(b)) {
            return b;
        }
        long va = a >> 1;
        long vb = b >> 1;
        if ((a & 1) == (b & 1)) {
            return DurationsKt.durationOf(va + vb, (a & 1) == 0 ? DurationUnit.NANOSECONDS : DurationUnit.MILLISECONDS);
        }
        long millis = (a & 1) == 1 ? va : vb;
        long nanos = (a & 1) == 1 ? vb : va;
        long sum = DurationsKt.durationOf(millis + nanos / 1000000, DurationUnit.MILLISECONDS);
        // Mixed units are added in milliseconds. For example, 3 ms and 2,500,000 ns give 3 + 2 = 5
        // ms, and the 500,000 ns remainder is added back only when durationOf returns a nanosecond
        // value (low bit 0).
        return (sum & 1) == 0 ? sum + ((nanos % 1000000) << 1) : sum;
    }

    private static boolean isInfinite(long duration) {
        return duration == POSITIVE_INFINITY || duration == NEGATIVE_INFINITY;
    }
}
