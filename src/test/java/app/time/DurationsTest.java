/*
 * Pins down the encoding that durationOf and subtractTimes return. The value is shifted left one
 * bit, and the low bit is set when it is held in milliseconds instead of nanoseconds. Results out
 * of range saturate to the infinity constants.
 */
package app.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationsTest {
    @Test
    public void durationsKeepNanosecondsUntilTheRangeEndsThenMilliseconds() {
        assertEquals(6_000_000L, DurationsKt.durationOf(3, DurationUnit.MILLISECONDS));
        // 10^13 s is too many nanoseconds for the range, so it is kept as 10^16 ms, shifted with
        // the low bit set.
        assertEquals((10_000_000_000_000_000L << 1) + 1, DurationsKt.durationOf(10_000_000_000_000L, DurationUnit.SECONDS));
        assertEquals(TimeUnitConstants.POSITIVE_INFINITY, DurationsKt.durationOf(Long.MAX_VALUE, DurationUnit.DAYS));
    }

    @Test
    public void overflowingDifferencesSaturate() {
        // 3 − 5 ns is −2 ns, which encodes as −4.
        assertEquals(-4L, DurationsKt.subtractTimes(3, 5, DurationUnit.NANOSECONDS));
        assertEquals(TimeUnitConstants.POSITIVE_INFINITY, DurationsKt.subtractTimes(Long.MAX_VALUE - 1, -10, DurationUnit.MILLISECONDS));
        assertEquals(TimeUnitConstants.NEGATIVE_INFINITY, DurationsKt.subtractTimes(-10, Long.MAX_VALUE - 1, DurationUnit.MILLISECONDS));
        // nanoseconds that overflow are split into whole milliseconds (kept in milliseconds) and the rest
        assertEquals((9_223_372_036_855L << 1) + 1, DurationsKt.subtractTimes(Long.MAX_VALUE, -1_000_000, DurationUnit.NANOSECONDS));
    }

    @Test
    public void timeMarksCompareByReading() {
        assertEquals(1, new ValueTimeMark(5).compareTo(new ValueTimeMark(3)));
        assertEquals(-1, new ValueTimeMark(3).compareTo(new ValueTimeMark(5)));
        assertEquals(0, new ValueTimeMark(4).compareTo(new ValueTimeMark(4)));
    }
}
