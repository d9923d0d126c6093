/*
 * Provides a singleton monotonic time source that measures nanoseconds from System.nanoTime
 * relative to when the class was initialised. markNow boxes that reading as a mark, and
 * elapsedSince and diff hand the mark arithmetic to TimeMarkKt, which handles overflow and
 * saturated marks.
 */
package timing;

public final class NanoTimeSource implements TimeSource {
    public static final NanoTimeSource INSTANCE = new NanoTimeSource();
    private static final long startNanos = System.nanoTime();

    private NanoTimeSource() {
    }

    public final long elapsedSince(long mark) {
        return TimeMarkKt.minusMarks(elapsedNanos(), mark);
    }

    private final long elapsedNanos() {
        return System.nanoTime() - startNanos;
    }

    public final long diff(long mark, long other) {
        return TimeMarkKt.diffMarks(mark, other);
    }

    @Override
    public TimeMark markNow() {
        return MonotonicClock.Mark.box(elapsedMark());
    }

    public long elapsedMark() {
        return MonotonicClock.Mark.fromNanos(elapsedNanos());
    }

    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
}
