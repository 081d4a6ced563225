package app.model;

import java.util.Date;

/**
 * A discount applied to an order, or to one of its items when orderItem is set. A pending one is
 * not yet confirmed.
 */
public final class AppliedDiscount extends BaseRecord {
    public OrderItem orderItem;
    public boolean pending;
    public String name;
    public String description;
    public Date paidAt;
    public double amount;
}
