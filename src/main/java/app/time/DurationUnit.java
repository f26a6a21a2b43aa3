/*
 * Pairs each unit with its TimeUnit. Because the constants run from nanoseconds to days, ordinal
 * order and compareTo order the units by size.
 */
package app.time;

import java.util.concurrent.TimeUnit;

/**
 * The units a duration is given in, in ascending order, each with the java.util.concurrent unit that converts it.
 */
public enum DurationUnit {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    public final TimeUnit timeUnit;

    DurationUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }
}
