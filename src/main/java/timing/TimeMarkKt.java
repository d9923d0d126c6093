/*
 * Subtracts nanosecond time marks into Duration values, treating Long.MAX_VALUE and Long.MIN_VALUE
 * as saturated marks and switching to split millisecond arithmetic when a plain subtraction would
 * overflow.
 */
package timing;

public abstract class TimeMarkKt {
    private static final long differenceNanos(long mark, long other) {
        // The test below flags overflow when the operands have different signs and the result's
        // sign differs from mark: for mark 9e18 and other -1e18, the true 1e19 wraps negative and
        // is caught.
        long difference = mark - other;
        // The subtraction overflowed: subtract the millisecond and sub-millisecond parts separately
        if (((difference ^ mark) & (~(difference ^ other))) < 0) {
            long nanosPerMilli = 1000000;
            // Dividing by one million keeps each quotient near 9.2e12 at most, so the millisecond
            // difference cannot overflow, and the remainder difference stays below one million
            // nanoseconds in size.
            long millisDiff = (mark / nanosPerMilli) - (other / nanosPerMilli);
            long nanosDiff = (mark % nanosPerMilli) - (other % nanosPerMilli);
            return Duration.plus(DurationOps.toDuration(millisDiff, DurationUnit.MILLISECONDS), DurationOps.toDuration(nanosDiff, DurationUnit.NANOSECONDS));
        }
        return DurationOps.toDuration(difference, DurationUnit.NANOSECONDS);
    }

    /**
     * The saturation test holds for exactly Long.MAX_VALUE and Long.MIN_VALUE, since only those
     * make other - 1 equal MAX_VALUE or MAX_VALUE - 1 after wrapping.
     */
    public static final long minusMarks(long mark, long other) {
        // other is a saturated (infinite) mark
        if ((1 | (other - 1)) == Long.MAX_VALUE) {
            return Duration.negate(DurationOps.toDuration(other, DurationUnit.DAYS));
        }
        return differenceNanos(mark, other);
    }

    public static final long diffMarks(long mark, long other) {
        // other is a saturated (infinite) mark
        if (((other - 1) | 1) == Long.MAX_VALUE) {
            // Two equal saturated marks give zero instead of a difference of infinities.
            if (mark == other) {
                return Duration.companion.getZero();
            }
            return Duration.negate(DurationOps.toDuration(other, DurationUnit.DAYS));
        }
        // mark is a saturated (infinite) mark
        if ((1 | (mark - 1)) == Long.MAX_VALUE) {
            return DurationOps.toDuration(mark, DurationUnit.DAYS);
        }
        return differenceNanos(mark, other);
    }
}
