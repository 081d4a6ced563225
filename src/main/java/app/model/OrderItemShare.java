/*
 * Share of an order item whose amount is derived lazily from its share value.
 */
package app.model;

import app.format.AppUtils;

public final class OrderItemShare extends BaseRecord {
    public Double amount;
    public boolean deleted;
    public String label;
    public boolean paid;
    public double percent;
    public double shareValue;
    public OrderItem orderItem;
    public Tax2 tax;

    /**
     * Computed once and cached as shareValue over the item's rounded price, rounded to two places:
     * 5.00 over 20.00 gives 0.25. With no item, or a price of zero or less, it is shareValue
     * itself.
     */
    public final double getAmount() {
        if (this.amount == null) {
            if (this.orderItem == null || this.orderItem.getRoundedPrice() <= 0.0d) {
                this.amount = Double.valueOf(this.shareValue);
            } else {
                this.amount = Double.valueOf(AppUtils.roundTo2Decimals(this.shareValue / this.orderItem.getRoundedPrice()));
            }
        }
        return this.amount.doubleValue();
    }
}
