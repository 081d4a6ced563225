package app.interop;

/**
 * A descriptor that is also seen from Java.
 */
public interface Interop {
}
