/*
 * Mutable holder for two public float values, with no behavior of its own.
 */
package ui.carousel;

public final class FloatPair {
    public float leftValue;
    public float rightValue;
}
