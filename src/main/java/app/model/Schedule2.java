/*
 * Record with a scheduled time, ordered by that time. compareTo throws for a non-Schedule2
 * argument or a null scheduledAt on either side.
 */
package app.model;

import java.util.Date;

public final class Schedule2 extends BaseRecord implements Comparable {
    public Date scheduledAt;

    @Override
    public int compareTo(Object o) {
        Schedule2 other = (Schedule2) o;
        return scheduledAt.compareTo(other.scheduledAt);
    }
}
