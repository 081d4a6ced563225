/*
 * Labelled, typed charge tied to an order and optionally to one order item.
 */
package app.model;

import app.database.AppConstants;

public final class OrderCharge extends BaseRecord implements AppConstants {
    public String label;
    public int chargeType;
    public User2 charge;
    public Order order;
    public OrderItem orderItem;
}
