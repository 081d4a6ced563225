/*
 * Holds four shared AndroidX direction heuristics: two decide by the first strong character,
 * falling back to LTR or RTL, and two always answer LTR or RTL.
 */
package app.bidi;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

public abstract class DirectionHeuristics {
    public static final TextDirectionHeuristicCompat firstStrongLtrHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
    public static final TextDirectionHeuristicCompat firstStrongRtlHeuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL;
    public static final TextDirectionHeuristicCompat unknownLtrHeuristic = TextDirectionHeuristicsCompat.LTR;
    public static final TextDirectionHeuristicCompat unknownRtlHeuristic = TextDirectionHeuristicsCompat.RTL;
}
