/*
 * Discount entity carrying active and alwaysConfirm flags.
 */
package app.model;

public final class Discount extends Entity {
    /**
     * Hides Entity.active: Entity's constructor sets the inherited field to true, this field
     * starts false, and isEnabled reads the inherited one.
     */
    public boolean active;
    public boolean alwaysConfirm;

    public Discount() {
    }
}
