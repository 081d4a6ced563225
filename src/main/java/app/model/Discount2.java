/*
 * Discount entity keyed by a UUID, whose amount is read and written through getAmount and
 * setAmount.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

public final class Discount2 extends Entity {
    public double amount;

    static {
        new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * Sets the inherited id; amount keeps its default of 0.0 until setAmount is called.
     */
    public Discount2(UUID id) {
        this.id = id;
    }

    public final PointRule findRule() {
        return null;
    }

    public final double getAmount() {
        return this.amount;
    }

    public final String getCode() {
        return "";
    }

    public final void setAmount(double value) {
        this.amount = value;
    }
}
