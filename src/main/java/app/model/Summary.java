/*
 * Summary record holding counts, money totals, open and close dates, and the receipt lines behind
 * them. The boxed total, count and quantity read as 0 through their getters when null. getItems
 * creates the list on first use, and each has-check goes through it, so those checks never meet a
 * null list. Each check scans a snapshot of the lines for one line type.
 */
package app.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Summary extends BaseRecord {
    public String reference;
    public User2 user;

    public int guests;
    public Integer count;
    public int tables;
    public int seats;
    public int covers;

    public Double total;
    public double paidTotal;
    public double taxTotal;
    public double tipTotal;
    public double serviceTotal;
    public double refundTotal;
    public double roundingTotal;
    public double discountTotal;
    public double grandTotal;
    public double subtotal;
    public double cashTotal;
    public double cardTotal;

    public Integer quantity;
    public int printedCount;
    public int refundCount;
    public int voucherCount;
    public int voidCount;
    public String label;
    public Date openedAt;
    public Date closedAt;
    public ArrayList<ReceiptLine> items;

    public double getTotal() {
        return total == null ? 0.0 : total;
    }

    public int getCount() {
        return count == null ? 0 : count;
    }


    public Integer getQuantity() {
        // The return type is Integer, but the result is never null because a null quantity is
        // boxed as 0.
        return quantity == null ? 0 : quantity;
    }

    public List<ReceiptLine> getItems() {

        // Creates and stores an empty list once, so later calls return the same list and additions
        // to it are kept.
        if (items == null) {
            items = new ArrayList<>();
        }

        return items;
    }

    public boolean hasTypeNineItem() {

        // The loop runs over a copy made by the ArrayList constructor, so this iterator does not
        // see changes made to items afterwards.
        for (ReceiptLine line : new ArrayList<>(this.getItems())) {
            if (line.type == 9) {
                return true;
            }
        }
        return false;
    }

    public boolean hasTypeSixItem() {

        for (ReceiptLine line : new ArrayList<>(this.getItems())) {
            if (line.type == 6) {
                return true;
            }
        }
        return false;
    }

    public boolean hasTypeSevenItem() {

        for (ReceiptLine line : new ArrayList<>(this.getItems())) {
            if (line.type == 7) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPaidItem() {

        for (ReceiptLine line : new ArrayList<>(this.getItems())) {
            // Matches only type 3 lines that are also paid; paid lines of any other type are
            // ignored.
            if (line.type == 3 && line.paid) {
                return true;
            }
        }
        return false;
    }
}
