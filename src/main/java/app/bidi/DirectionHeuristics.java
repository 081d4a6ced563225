package app.bidi;

import app.direction.DirectionEstimator;

/**
 * The first-strong estimators share one set of ranges and differ only in their default direction.
 * The unknown estimators have no ranges.
 */
public abstract class DirectionHeuristics {
    public static final DirectionEstimator firstStrongLtrHeuristic;
    public static final DirectionEstimator firstStrongRtlHeuristic;
    public static final DirectionEstimator unknownLtrHeuristic = new DirectionEstimator(null, false);
    public static final DirectionEstimator unknownRtlHeuristic = new DirectionEstimator(null, true);

    static {
        ReceiptLine textDirectionRanges = ReceiptLine.firstStrongHeuristic;
        firstStrongLtrHeuristic = new DirectionEstimator(textDirectionRanges, false);
        firstStrongRtlHeuristic = new DirectionEstimator(textDirectionRanges, true);
    }
}
