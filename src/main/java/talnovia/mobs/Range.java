package talnovia.mobs;

/**
 * A value that either stays fixed or spans a band between two ends; callers
 * pick a point in the band with {@link #at}.
 */
public final class Range {
    public final float min;
    public final float max;

    public Range(float min, float max) {
        // The ends are ordered here, so new Range(5, 2) spans 2 to 5.
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    public static Range of(float value) {
        return new Range(value, value);
    }

    public boolean isFixed() {
        return min == max;
    }

    /**
     * {@code t} in [0,1]: 0 is the minimum, 1 the maximum. The caller
     * supplies {@code t}; nothing is drawn here.
     */
    public float at(float t) {
        // The result is not clamped: on [2, 6], t 0.25 gives 3 and t 1.5 gives 8.
        return min + (max - min) * t;
    }

    public float mid() {
        return at(0.5F);
    }

    @Override
    public String toString() {
        return isFixed() ? String.valueOf(min) : "[" + min + ", " + max + "]";
    }
}
