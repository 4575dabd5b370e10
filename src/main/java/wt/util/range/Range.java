package wt.util.range;

import java.io.Serializable;

/**
 * A range of an ordered domain: a lower and an upper bound, each inclusive or not; a null bound
 * means the range is unbounded on that side.
 */
public class Range implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * The bounds are serialized with the range, so a non-serializable bound value makes
     * serialization fail.
     */
    private final Comparable lowerBoundValue;
    private final boolean lowerBoundInclusive;
    private final Comparable upperBoundValue;
    private final boolean upperBoundInclusive;

    /**
     * Values are stored as given, without comparing them. Two null bounds give a range over the
     * whole domain.
     */
    public Range(Comparable lowerBoundValue, boolean lowerBoundInclusive, Comparable upperBoundValue,
            boolean upperBoundInclusive) {
        this.lowerBoundValue = lowerBoundValue;
        this.lowerBoundInclusive = lowerBoundInclusive;
        this.upperBoundValue = upperBoundValue;
        this.upperBoundInclusive = upperBoundInclusive;
    }

    public Comparable getLowerBoundValue() {
        return lowerBoundValue;
    }

    public boolean isLowerBoundInclusive() {
        return lowerBoundInclusive;
    }

    public Comparable getUpperBoundValue() {
        return upperBoundValue;
    }

    public boolean isUpperBoundInclusive() {
        return upperBoundInclusive;
    }
}
