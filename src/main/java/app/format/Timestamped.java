/*
 * Pairs any object with the system clock time, in milliseconds, at which it was wrapped.
 */
package app.format;

public final class Timestamped {
    public final Object value;
    public final long timestampMillis;

    public Timestamped(Object o) {
        value = o;
        timestampMillis = System.currentTimeMillis();
    }
}
