/*
 * Payment record with method, amount, tip and status, linked to a discount, an order item and a
 * point rule.
 */
package app.model;

public final class Payment2 extends BaseRecord {
    public int method;
    public boolean refunded;
    public Double amount;
    public double tip;
    public String reference;

    public int status;

    public Discount2 discount;
    public OrderItem item;
    public PointRule rule;
    public int kind;
    public int type;

    public Double getAmountOrZero() {
        // A null amount reads as 0.0, so callers can do arithmetic without a null check.
        return amount == null ? 0.0 : amount;
    }
}
