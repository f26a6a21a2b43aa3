/*
 * Converts between duration units and packs a duration into a single long whose low bit marks the
 * unit: 0 for nanoseconds, 1 for milliseconds. durationOf picks the encoding, subtractTimes
 * subtracts raw readings and handles overflow, and infinityFor supplies the signed infinite value
 * used on overflow.
 */
package app.time;


import z3.i_2;

public abstract class DurationsKt {
    public static final int[] powersOfTen = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    public static final long convert(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        i_2.e(sourceUnit, "sourceUnit");
        i_2.e(targetUnit, "targetUnit");
        // Delegates to TimeUnit.convert, which saturates at Long.MIN_VALUE and Long.MAX_VALUE
        // instead of overflowing.
        return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit);
    }

    public static final long convertUnit(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        i_2.e(sourceUnit, "sourceUnit");
        i_2.e(targetUnit, "targetUnit");
        return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit);
    }

    public static final long encodeMillis(long value) {
        int nanoFlag = TimeUnitConstants.NANO_FLAG;
        // Shifts left and sets the low bit to mark milliseconds, e.g. 3 becomes 7.
        return (value << 1) + 1;
    }

    /**
     * Writes '0' into sb when num is below 10, then writes num into output; passing the same
     * builder for both gives two-digit padding such as 07.
     */
    public static final void appendPadded(StringBuilder sb, StringBuilder output, int num) {
        if (num < 10) {
            sb.append('0');
        }
        output.append(num);
    }

    public static final long infinityFor(long value) {
        if (value < 0) {
            int nanoFlag = TimeUnitConstants.NANO_FLAG;
            return TimeUnitConstants.NEGATIVE_INFINITY;
        }
        int nanoFlag = TimeUnitConstants.NANO_FLAG;
        return TimeUnitConstants.POSITIVE_INFINITY;
    }

    public static final long subtractTimes(long value, long other, DurationUnit unit) {
        long diff = value - other;
        // no overflow in the subtraction
        if (((diff ^ value) & (~(diff ^ other))) >= 0) {
            return durationOf(diff, unit);
        }
        DurationUnit millis = DurationUnit.MILLISECONDS;
        if (unit.compareTo(millis) >= 0) {
            return TimeUnitConstants.infinityOf(infinityFor(diff));
        }
        // split into whole milliseconds and the remainder to avoid the overflow
        long unitsPerMilli = convert(1, millis, unit);
        // For nanoseconds, unitsPerMilli is 1,000,000. Each remainder lies strictly between
        // -1,000,000 and 1,000,000, so remainderDiff cannot overflow.
        long valueMillis = value / unitsPerMilli;
        long otherMillis = other / unitsPerMilli;
        long remainderDiff = (value - (valueMillis * unitsPerMilli)) - (other - (otherMillis * unitsPerMilli));
        int nanoFlag = TimeUnitConstants.NANO_FLAG;
        return TimeUnitConstants.plusDurations(durationOf(valueMillis - otherMillis, DurationUnit.MILLISECONDS), durationOf(remainderDiff, unit));
    }

    public static final long durationOf(long value, DurationUnit unit) {
        i_2.e(unit, "unit");
        DurationUnit nanos = DurationUnit.NANOSECONDS;
        long maxInUnit = convertUnit(4611686018426999999L, nanos, unit);
        // values that fit are stored as nanoseconds, the rest as milliseconds
        if (-maxInUnit <= value && value <= maxInUnit) {
            long shiftedNanos = convertUnit(value, unit, nanos) << 1;
            int nanoFlag = TimeUnitConstants.NANO_FLAG;
            return shiftedNanos;
        }
        return encodeMillis(kotlin.ranges.RangesKt.coerceIn(convert(value, unit, DurationUnit.MILLISECONDS), -4611686018427387903L, 4611686018427387903L));
    }
}
