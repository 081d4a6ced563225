package time;

import java.util.Date;

/**
 * The wall clock that printouts, print records and schedules read their time from.
 */
public final class Clock {

    private static volatile long lastTick;

    private Clock() {
    }

    public static Date now() {
        return new Date();
    }

    /**
     * Marks the current instant as the last tick.
     */
    public static void tick() {
        lastTick = System.currentTimeMillis();
    }
}
