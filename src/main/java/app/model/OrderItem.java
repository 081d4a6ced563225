/*
 * Models one line of an order, with prices, discounts, portions, charges and nested sub-items,
 * plus the queries and writes that track its kitchen printing. The price methods build on one
 * another. getRoundedPrice rounds the stored price, getAdjustedPrice and discountedPrice scale it,
 * and getFinalPrice and getUnitCost choose between them using the first active portion. Print
 * status, quantity, rank and deactivation cascade down the tree of children, and buildPrintJobs
 * walks that tree, saving one kitchen_notified print job per item. Charge and discount edits go
 * through the owning order's notes list, so order must be set before applyCharge or findDiscount.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.discount.PosUtils;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.DatabaseQueries;
import app.receipt2.KeyComparator;
import app.storage.CursorMapper;
import time.Clock;
import mapping.DeviceTypeMapper;
import com.galmelor.poslib.PosApplication;

import java.sql.SQLException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class OrderItem extends BaseRecord implements Comparable {
    public static final KeyComparator COMPARATOR = new KeyComparator(4);
    public Message alert;
    public double basePrice;
    /**
     * Holds OrderItemShare entries, as setActive and getActiveCharges cast them; it stays null
     * until getCharges when the item is built by the UUID constructor.
     */
    public AbstractList charges;
    /**
     * Sub-items of this item, created lazily by getSubItems and walked recursively by the
     * cascading setters and by buildPrintJobs.
     */
    public LinkedList children;
    public String code;
    public Date completedAt;
    public int course;
    public int courseNumber;
    public Date dueAt;
    public double discountAmount;
    public Double discount;
    public boolean discountable;
    public MealSize mealSize;
    public ItemSet itemSet;
    public String name;
    public String kitchen;
    public double taxAmount;
    public String note;
    public boolean nameLocked;
    /**
     * getQuantity reads null as 1.
     */
    public Integer quantity;
    public int batch;
    public double totalAmount;
    public Item2 item;
    public Order order;
    public OrderItem parent;
    public OrderItem sourceItem;
    public OrderItem targetItem;
    /**
     * Payment2 entries; the first active one drives getFinalPrice, discountedPrice and
     * getUnitCost.
     */
    public AbstractList portions;
    public boolean prepaid;
    public boolean prepared;
    /**
     * Print status code, rewritten down the tree by propagateStatus.
     */
    public int printStatus;
    public Boolean printable;
    public Boolean printed;
    public Date readyAt;
    public boolean roundPrices;
    public boolean roundTotals;
    public String type;
    public int sentCount;
    public Date servedAt;
    public double serviceFee;
    public int readyCount;
    /**
     * Status code: 3 marks a root item for isRootItem, and both 0 and 3 exclude an item from
     * isStandaloneItem.
     */
    public int status;
    public int rank;
    public double rawPrice;
    public Tax2 tax;
    public double price;
    public String title;
    public ArrayList discounts;
    public String taxCode;
    public String taxName;
    public Double taxPercent;
    public Double netPrice;
    public Date startedAt;

    /**
     * Creates the list on first use, because the UUID constructor leaves it null. Callers get the
     * live list, so anything they add goes straight onto this item.
     */
    public final List getCharges() {
        if (this.charges == null) {
            this.charges = new ArrayList();
        }
        return this.charges;
    }

    /**
     * Lazily creates the child list and returns it live, unlike copySubItems, which hands back a
     * snapshot.
     */
    public final Collection getSubItems() {
        if (this.children == null) {
            this.children = new LinkedList();
        }
        return this.children;
    }

    /**
     * True only when an item set is attached and its minCount is exactly 1; the set's details are
     * loaded on every call.
     */
    public final boolean isTakeaway() {
        ItemSet set = this.itemSet;
        if (set != null) {
            set.loadDetails();
            if (this.itemSet.minCount == 1) {
                return true;
            }
        }
        return false;
    }

    /** Bundles already sent to the kitchen for this item, optionally limited to one printer. */
    public final HashSet getBundles(Receipt2 receipt) {
        String str;
        // The filter is built by concatenation with ids and codes in single quotes: this order,
        // this item, kitchen_status jobs and receipt status code 2.
        StringBuilder append = new StringBuilder("order_id='").append(this.order.id).append("' AND ");
        append.append("order_item_id='").append(this.id).append("' AND ").append("type='").append(PrintJobType.kitchen_status).append("' AND ").append("receipt_status='").append(EnumCodec.receiptStatusToStringOrNull(2)).append("' AND ").append("bundle").append("!='");
        // The switch is on the constant 10, so it always yields order_note, and the filter
        // excludes jobs whose bundle is order_note.
        switch (10) {
            case 1:
                str = "quantity";
                break;
            case 2:
                str = "note";
                break;
            case 3:
                str = "serveOrder";
                break;
            case 4:
                str = "ingriedents";
                break;
            case 5:
                str = "split";
                break;
            case 6:
                str = "remove";
                break;
            case 7:
                str = "completed";
                break;
            case 8:
                str = "portions";
                break;
            case 9:
                str = "reprint";
                break;
            case 10:
                str = "order_note";
                break;
            case 11:
                str = "food_alert";
                break;
            case 12:
                str = "plates";
                break;
            default:
                str = "null";
                break;
        }
        append.append(str).append("'");
        // A null receipt searches every printer; otherwise only jobs for that printer's id are
        // matched.
        if (receipt != null) {
            append.append(" AND printer_id ='").append(receipt.id).append("'");
        }
        ArrayList arrayList = new ArrayList();
        // Newest jobs come first, but that order is lost once the bundles go into the HashSet.
        Iterator it = CursorMapper.queryOrderPrintEvents(append.toString(), "created_at DESC").iterator();
        while (it.hasNext()) {
            PrintJob job = (PrintJob) it.next();
            // A quantity bundle counts only when a discount is set and the rounded price differs
            // from it. Price 10.00 with discount 10.0 gives 0, so the bundle is dropped, and a
            // null discount drops it too.
            if (!"quantity".equals(job.bundle) || (this.discount != null && getRoundedPrice() - this.discount.doubleValue() != 0.0)) {
                // Food alert bundles are dropped only when a printer is given and that printer
                // reports hasItem(45).
                if (receipt == null || !"food_alert".equals(job.bundle) || !receipt.hasItem(45)) {
                    arrayList.add(job.bundle);
                }
            }
        }
        // The set removes repeated bundle names.
        return new HashSet(arrayList);
    }

    /**
     * Starts with empty charge and portion lists; children are still created lazily.
     */
    public OrderItem() {
        this.charges = new LinkedList();
        this.portions = new LinkedList();
    }

    /**
     * Leaves every list null; the get methods create them on first call.
     */
    public OrderItem(UUID uuid) {
        this.id = uuid;
    }

    /**
     * Returns basePrice unless it is positive and the item qualifies for meal-size pricing. It
     * qualifies when the set is required or, failing that, when the item's price flag is true. In
     * that case a positive priceDelta multiplies the rounded price, so priceDelta 2 and price 3.50
     * give 7.00. A missing or non-positive delta returns basePrice.
     */
    public final double getAdjustedPrice() {
        if (this.basePrice > 0.0d) {
            if (this.itemSet == null || this.itemSet.required == null || !this.itemSet.required.booleanValue()) {
                if (this.item == null) {
                    return this.basePrice;
                }
                Boolean bool = this.item.price;
                if (bool == null || !bool.booleanValue()) {
                    return this.basePrice;
                }
            }
            if (this.mealSize != null && this.mealSize.priceDelta != null && this.mealSize.priceDelta.doubleValue() > 0.0d) {
                return AppUtils.roundTo2Decimals(this.mealSize.priceDelta.doubleValue() * getRoundedPrice());
            }
        }
        return this.basePrice;
    }

    /**
     * Scans every portion, active or not. If any is a kind 3, type 4 portion with a rule, the
     * inner loop restarts from the front and prices by the first such portion: its amount times
     * the rounded price. With no match it falls back to getAdjustedPrice.
     */
    public final double getMaxPortionPrice() {
        for (Payment2 portion : (Collection<Payment2>) getPortions()) {
            if (portion != null && portion.rule != null && portion.kind == 3 && portion.type == 4) {
                for (Payment2 other : (Collection<Payment2>) getPortions()) {
                    if (other != null && other.rule != null && other.kind == 3 && other.type == 4) {
                        return AppUtils.roundTo2Decimals(other.getAmountOrZero() * getRoundedPrice());
                    }
                }
                return 0.0d;
            }
        }
        return getAdjustedPrice();
    }

    /**
     * Returns a copy, so callers may change it without touching this item's children; the list is
     * created first if it was null.
     */
    public final LinkedList copySubItems() {
        if (this.children == null) {
            this.children = new LinkedList();
        }
        return new LinkedList(this.children);
    }

    public final boolean hasParent() {
        return this.parent != null;
    }

    public final boolean isSet() {
        return this.itemSet != null;
    }

    /**
     * Only items that pass this check recurse into their children in buildPrintJobs.
     */
    public final boolean isRootItem() {
        return this.status == 3 && this.parent == null;
    }

    /**
     * True when any kitchen_notified job exists for this item with receipt status code 1, 5 or 6.
     * A null order drops the order filter, so every order is searched.
     */
    public final boolean hasKitchenNotification(Order forOrder) {
        StringBuilder sb = new StringBuilder();
        if (forOrder != null) {
            sb.append("order_id='").append(forOrder.id).append("' AND ");
        }
        return !CursorMapper.queryOrderPrintEvents(sb.append("order_item_id='").append(this.id).append("' AND type='").append(PrintJobType.kitchen_notified).append("' AND (receipt_status='").append(EnumCodec.receiptStatusToStringOrNull(1)).append("' OR receipt_status='").append(EnumCodec.receiptStatusToStringOrNull(5)).append("' OR receipt_status='").append(EnumCodec.receiptStatusToStringOrNull(6)).append("')").toString(), "created_at DESC").isEmpty();
    }

    /**
     * Looks only at the first active portion. When it is kind 3, type 4 with a rule, the price
     * comes from discountedPrice; otherwise it comes from getAdjustedPrice.
     */
    public final double getFinalPrice() {
        Payment2 portion = findActivePortion();
        if (portion == null || portion.rule == null || portion.kind != 3 || portion.type != 4) {
            return getAdjustedPrice();
        }
        return discountedPrice();
    }

    /**
     * Total minus base price, negative when the base is larger: total 12.00 and base 10.00 give
     * 2.00.
     */
    public final double getUnpaidAmount() {
        return this.totalAmount - this.basePrice;
    }

    /**
     * Zero unless the first active portion is kind 3, type 4 with a rule. In that case it returns
     * the rounded price times that portion's amount, rounded to two places: 8.00 and 0.5 give
     * 4.00.
     */
    public final double discountedPrice() {
        Payment2 portion = findActivePortion();
        if (portion == null || portion.rule == null || portion.kind != 3 || portion.type != 4) {
            return 0.0d;
        }
        return AppUtils.roundTo2Decimals(getRoundedPrice() * portion.getAmountOrZero());
    }

    /**
     * Requires a standalone item, so an item with a parent or with status 0 or 3 is never
     * prepared; after that, status 2 or 4 counts as prepared.
     */
    public final boolean isPrepared() {
        if (!isStandaloneItem()) {
            return false;
        }
        int i = this.status;
        if (i == 2 || i == 4) {
            return true;
        }
        return false;
    }

    /**
     * Lazily created and returned live, like getCharges.
     */
    public final Collection getPortions() {
        if (this.portions == null) {
            this.portions = new ArrayList();
        }
        return this.portions;
    }

    /**
     * A null type gives false.
     */
    public final boolean isRefundableDeposit() {
        return "refundable_deposit".equals(this.type);
    }

    /**
     * Status 0 and 3 are excluded, so an item that passes isRootItem is never standalone; any item
     * with a parent is excluded too.
     */
    public final boolean isStandaloneItem() {
        int i = this.status;
        return i != 0 && i != 3 && this.parent == null;
    }

    /**
     * Uses the first rule that applies. A kind 3, type 4 active portion gives discountedPrice. An
     * available item with a meal size gives quantity times the rounded price. A nonzero base price
     * with a positive threshold on a primary or active rule gives basePrice over threshold, for
     * example 10.00 over 4 gives 2.50. Otherwise the result is 0. Item and meal-size details load
     * only while details or startTime are null, and pointRule must be non-null once the third rule
     * is reached.
     */
    public final double getUnitCost(PointRule pointRule) {
        Payment2 portion = findActivePortion();
        if (portion != null && portion.rule != null && portion.kind == 3 && portion.type == 4) {
            return discountedPrice();
        }
        boolean sizePriced;
        if (this.item != null) {
            if (this.item.details == null) {
                this.item.loadDetails();
            }
            sizePriced = this.item.available;
        } else {
            sizePriced = false;
        }
        if (sizePriced && this.mealSize != null) {
            if (this.mealSize.startTime == null) {
                this.mealSize.loadDetails();
            }
            double roundedPrice = getRoundedPrice();
            return AppUtils.roundTo2Decimals(this.mealSize.quantity * roundedPrice);
        }
        if (this.basePrice != 0.0d) {
            double d = pointRule.threshold;
            if (d != 0.0d && d > 0.0d && (pointRule.primary || pointRule.active)) {
                return AppUtils.roundTo2Decimals(this.basePrice / d);
            }
        }
        return 0.0d;
    }

    /**
     * Deactivation cascades recursively through the children and clears the active flag on every
     * charge and portion; activation touches only this item. An IllegalStateException during the
     * loops ends the cascade at that point and is swallowed.
     */
    public final void setActive(boolean z) {
        this.active = z;
        if (!z) {
            try {
                for (OrderItem child : (Collection<OrderItem>) getSubItems()) {
                    child.setActive(false);
                }
                for (OrderItemShare share : (List<OrderItemShare>) getCharges()) {
                    share.active = false;
                }
                for (Payment2 portion : (Collection<Payment2>) getPortions()) {
                    portion.active = false;
                }
            } catch (IllegalStateException e) {
                e.getMessage();
            }
        }
    }

    /**
     * With either rounding flag set, the price is rounded to three decimals by scaling with 1000:
     * 2.34567 becomes 2345.67, rounds to 2346, then gives 2.346. Otherwise
     * AppUtils.roundTo2Decimals rounds it to two places.
     */
    public final double getRoundedPrice() {
        if (this.roundPrices || this.roundTotals) {
            double d = this.price;
            ExecutorService executorService = AppUtils.executor;
            double pow = (double) ((long) Math.pow(10.0d, 3.0d));
            return ((double) Math.round(d * pow)) / pow;
        }
        return AppUtils.roundTo2Decimals(this.price);
    }

    /**
     * Returns the first active type 1 charge on the order whose item has this item's id, or null
     * if there is none.
     */
    public final OrderCharge findDiscount() {
        for (OrderCharge orderCharge : (ArrayList<OrderCharge>) this.order.getNotes()) {
            if (orderCharge.active && 1 == orderCharge.chargeType) {
                Entity entity = orderCharge.orderItem;
                if (entity != null && this.id.equals(entity.id)) {
                    return orderCharge;
                }
            }
        }
        return null;
    }

    /**
     * Rereads this item's row by id and fills the fields through CursorMapper.readOrder. With no
     * row the fields stay as they were, any exception is swallowed, and the cursor is always
     * closed.
     */
    public final void reload() {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("order_items");
            builder.appendWhere("id" + " = \"" + this.id.toString() + "\"");
            cursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.orderItemColumns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                CursorMapper.readOrder(cursor, this);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets this item's status, then rewrites every child, active or not, based on the new parent
     * value and the child's current value. Parent 2, 5 or 6 gives 4 to a child at 1 or 4 and gives
     * 2 to the rest. Parent 4, 7 or 8 gives 4. Parent 1 gives 4 to a child at 2 or 4 and gives 1
     * to the rest. Any other value is copied. So parent 2 over a child at 1 yields 4, and that
     * child's own children all become 4.
     */
    public final void propagateStatus(int i) {
        this.printStatus = i;
        for (OrderItem child : (Collection<OrderItem>) getSubItems()) {
            if (i == 2 || i == 6 || i == 5) {
                if (child.printStatus == 1 || child.printStatus == 4) {
                    child.propagateStatus(4);
                } else {
                    child.propagateStatus(2);
                }
            } else if (i == 4 || i == 8 || i == 7) {
                child.propagateStatus(4);
            } else if (i == 1) {
                int childStatus = child.printStatus;
                if (childStatus == 2 || childStatus == 4) {
                    child.propagateStatus(4);
                } else {
                    child.propagateStatus(1);
                }
            } else {
                child.propagateStatus(i);
            }
        }
    }

    public final int getQuantity() {
        Integer num = this.quantity;
        if (num == null) {
            return 1;
        }
        return num.intValue();
    }

    /**
     * Passes the same value, null included, to active sub-items only, so inactive children keep
     * their quantity.
     */
    public final void setQuantity(Integer num) {
        this.quantity = num;
        for (OrderItem child : (ArrayList<OrderItem>) getActiveSubItems()) {
            child.setQuantity(num);
        }
    }

    /**
     * Reading repairs a zero course number to 1 and stores it, so this getter changes the field.
     */
    public final int getCourse() {
        if (this.courseNumber == 0) {
            this.courseNumber = 1;
        }
        return this.courseNumber;
    }

    /**
     * Copies the rank recursively to active sub-items only.
     */
    public final void setRank(int rank) {
        this.rank = rank;
        for (OrderItem child : (ArrayList<OrderItem>) getActiveSubItems()) {
            child.setRank(rank);
        }
    }

    /**
     * Any exception while iterating is swallowed, and the children collected so far are still
     * sorted and returned.
     */
    public final ArrayList<OrderItem> getActiveSubItems() {
        ArrayList<OrderItem> arrayList = new ArrayList<>();
        try {
            for (OrderItem child : (Collection<OrderItem>) getSubItems()) {
                if (child.active) {
                    arrayList.add(child);
                }
            }
        } catch (Exception e) {
        }
        Collections.sort(arrayList, new KeyComparator(5));
        return arrayList;
    }

    /**
     * Filters charges by their active flag; every entry must be an OrderItemShare or the cast
     * fails.
     */
    public final ArrayList getActiveCharges() {
        ArrayList arrayList = new ArrayList();
        Iterator it = getCharges().iterator();
        while (it.hasNext()) {
            OrderItemShare orderItemShare = (OrderItemShare) it.next();
            if (orderItemShare.active) {
                arrayList.add(orderItemShare);
            }
        }
        return arrayList;
    }

    /**
     * A non-null charge first deactivates its rivals on the order. For types 2, 9 and 12 that is
     * every other charge of the same type on the whole order. For type 3 it is the others that
     * DeviceTypeMapper.isSameType matches to 3 and that point at the charge's current item. That
     * check runs before the charge is bound to this item below.
     */
    public final void applyCharge(OrderCharge orderCharge) {
        if (orderCharge != null) {
            if (orderCharge.chargeType == 2) {
                for (OrderCharge other : (ArrayList<OrderCharge>) this.order.getNotes()) {
                    if (other.chargeType == 2 && !orderCharge.equals(other)) {
                        other.active = false;
                    }
                }
            } else if (orderCharge.chargeType == 9) {
                for (OrderCharge other : (ArrayList<OrderCharge>) this.order.getNotes()) {
                    if (other.chargeType == 9 && !orderCharge.equals(other)) {
                        other.active = false;
                    }
                }
            } else if (orderCharge.chargeType == 12) {
                for (OrderCharge other : (ArrayList<OrderCharge>) this.order.getNotes()) {
                    if (other.chargeType == 12 && !orderCharge.equals(other)) {
                        other.active = false;
                    }
                }
            } else if (orderCharge.chargeType == 3) {
                for (OrderCharge other : (ArrayList<OrderCharge>) this.order.getNotes()) {
                    if (DeviceTypeMapper.isSameType(other.chargeType, 3) && other.orderItem != null && other.orderItem.equals(orderCharge.orderItem) && !orderCharge.equals(other)) {
                        other.active = false;
                    }
                }
            }
            // contains uses equals, so a charge equal to one already present is not added twice.
            if (!((ArrayList) this.order.getNotes()).contains(orderCharge)) {
                ((ArrayList) this.order.getNotes()).add(orderCharge);
            }
            orderCharge.orderItem = this;
            return;
        }
        // A null charge removes this item's discount: every note with the discount's id leaves the
        // order's list. If the row exists in the notes table, it is stored again as inactive, not
        // dirty and stamped with the current time, and a SQLException from that write is
        // swallowed.
        OrderCharge discount = findDiscount();
        if (discount != null) {
            Iterator it = ((ArrayList) this.order.getNotes()).iterator();
            while (it.hasNext()) {
                if (((OrderCharge) it.next()).id.equals(discount.id)) {
                    it.remove();
                }
            }
            if (DatabaseQueries.existsInTable("notes", discount)) {
                discount.active = false;
                Date now = Clock.now();
                discount.dirty = false;
                discount.updatedAt = now;
                try {
                    CursorMapper.insertNote(discount);
                } catch (SQLException e) {
                    e.toString();
                }
            }
        }
    }

    /**
     * Returns the first active portion in list order, or null when the list is empty or none is
     * active.
     */
    public final Payment2 findActivePortion() {
        for (Payment2 portion : (Collection<Payment2>) getPortions()) {
            if (portion.active) {
                return portion;
            }
        }
        return null;
    }

    /**
     * Creates and saves one kitchen_notified job for this item before any child job is built. For
     * a root item, the jobs of active sub-items, built with the same arguments, come first in the
     * list and this item's job comes last. The transaction id and printer name are copied only
     * when given.
     */
    public final ArrayList buildPrintJobs(int i, PosApplication application, Receipt2 receipt, Date date, com.galmelor.poslib.printer.PrintJob transaction, Set set) {
        ArrayList arrayList = new ArrayList();
        PrintJob job = new PrintJob(UUID.randomUUID());
        job.receiptStatus = i;
        job.order = this.order;
        job.createdAt = date;
        job.orderItem = this;
        job.printer = receipt;
        if (transaction != null) {
            job.transactionId = transaction.jobId;
        }
        if (receipt != null) {
            job.printerName = receipt.name;
        }
        if (set != null && !set.isEmpty()) {
            // The bundle stays null when set is null or empty.
            job.bundle = PosUtils.buildStatusSuffix(application, this, set);
        }
        job.creator = 2;
        // application is dereferenced here on every call, so it must not be null.
        job.terminalShortId = application.getTerminalShortId();
        job.type = PrintJobType.kitchen_notified;
        job.save(date);
        if (isRootItem()) {
            for (OrderItem child : (ArrayList<OrderItem>) getActiveSubItems()) {
                arrayList.addAll(child.buildPrintJobs(i, application, receipt, date, transaction, set));
            }
        }
        arrayList.add(job);
        return arrayList;
    }

    /**
     * Copies the meal size's startTime into note unless nameLocked is set; a null meal size or
     * startTime leaves note unchanged.
     */
    public final void setMealSize(MealSize mealSize) {
        this.mealSize = mealSize;
        if (mealSize != null && mealSize.startTime != null && !this.nameLocked) {
            this.note = mealSize.startTime;
        }
    }

    /**
     * Orders by quantity, with null counting as 1, then by rank. Quantities 2 and 3 give a
     * negative result, and equal quantities fall through to comparing rank.
     */
    @Override
    public final int compareTo(Object obj) {
        OrderItem orderItem = (OrderItem) obj;
        int compare = Integer.compare(getQuantity(), orderItem.getQuantity());
        if (compare == 0) {
            return Integer.compare(this.rank, orderItem.rank);
        }
        return compare;
    }
}
