/*
 * Three constants: FORCE_NONE, FORCE_SQUARE and FORCE_RECTANGLE, in ordinal order.
 */
package datamatrix;

public enum ForceShape {
    FORCE_NONE,
    FORCE_SQUARE,
    FORCE_RECTANGLE
}
