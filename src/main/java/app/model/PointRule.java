/*
 * Loyalty rule: threshold, minimum ratio and rounding flag used by formatReceipt.
 */
package app.model;

public final class PointRule extends Entity {
    public Double minimum;
    public double threshold;
    public boolean primary;
    public boolean roundDown;
    public boolean active;
}
