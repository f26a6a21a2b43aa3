/*
 * Wraps a raw clock reading and orders marks by the sign of their encoded difference. Readings
 * equal to Long.MAX_VALUE or Long.MIN_VALUE are treated as infinite. Equality and hashing use the
 * reading alone.
 */
package app.time;

import z3.i_2;

public final class ValueTimeMark implements Comparable {
    public final long reading;

    public ValueTimeMark(long reading) {
        this.reading = reading;
    }

    public static long plusNow(long duration) {
        long now = MonotonicClock.elapsedNanos();
        DurationUnit unit = DurationUnit.NANOSECONDS;
        i_2.e(unit, "unit");
        // (1 | (d - 1)) equals Long.MAX_VALUE only when d is Long.MAX_VALUE or Long.MIN_VALUE; the
        // second case works because Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE.
        if ((1 | (duration - 1)) == Long.MAX_VALUE) {
            return TimeUnitConstants.infinityOf(DurationsKt.infinityFor(duration));
        }
        // A finite duration is subtracted from the current elapsed nanoseconds.
        return DurationsKt.subtractTimes(now, duration, unit);
    }

    @Override
    public final int compareTo(Object obj) {
        ValueTimeMark valueTimeMark = (ValueTimeMark) obj;
        i_2.e(valueTimeMark, "other");
        int clockFlag = MonotonicClock.zero;
        DurationUnit unit = DurationUnit.NANOSECONDS;
        i_2.e(unit, "unit");
        long thisReading = this.reading;
        long otherReading = valueTimeMark.reading;
        long threeWayAnswer;
        // An infinite other reading decides the result unless both readings are the same infinity.
        if ((1 | (otherReading - 1)) == Long.MAX_VALUE) {
            if (thisReading == otherReading) {
                int zeroFlag = TimeUnitConstants.NANO_FLAG;
                threeWayAnswer = 0;
            } else {
                threeWayAnswer = TimeUnitConstants.infinityOf(DurationsKt.infinityFor(otherReading));
            }
        } else if ((1 | (thisReading - 1)) == Long.MAX_VALUE) {
            threeWayAnswer = DurationsKt.infinityFor(thisReading);
        } else {
            // For example, readings 10 and 3 give durationOf(7, NANOSECONDS) = 14, so the result
            // is 1.
            threeWayAnswer = DurationsKt.subtractTimes(thisReading, otherReading, unit);
        }
        int nanoFlag = TimeUnitConstants.NANO_FLAG;
        // the low bit tells the unit the value is stored in
        if (threeWayAnswer >= 0) {
            int lowBit = ((int) threeWayAnswer) & 1;
            if (lowBit != 0) {
                int bitDiff = lowBit - (((int) 0) & 1);
                if (threeWayAnswer < 0) {
                    return -bitDiff;
                }
                return bitDiff;
            }
        }
        if (threeWayAnswer < 0) {
            return -1;
        }
        if (threeWayAnswer == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ValueTimeMark) && this.reading == ((ValueTimeMark) obj).reading) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.reading);
    }

    @Override
    public final String toString() {
        return "ValueTimeMark(reading=" + this.reading + ')';
    }
}
