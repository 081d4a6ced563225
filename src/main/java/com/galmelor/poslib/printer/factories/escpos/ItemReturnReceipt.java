/*
 * Prints a return receipt for an order. It starts with a header (table, dates, waiter, returning
 * cashier, optional payment reference), then prints one block per qualifying item, then the
 * subtotal, per-tax totals, amount to pay and saved amount, and ends with a feed and a paper cut.
 * initMessage walks order.items once, resetting and then filling the grossTotal, taxTotal and
 * itemTotals fields, and afterwards matches itemTotals against order.getTaxTotals(). Because the
 * constructor calls initMessage, those fields hold the figures from the last build. An unreadable
 * printer reply raises a non-fiscalization alert.
 */
package com.galmelor.poslib.printer.factories.escpos;

import android.content.Context;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.print.helpers.PrinterUtils;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.model.Surcharge;
import app.model.User2;
import commands.Printable;
import time.Clock;

import java.util.HashMap;
import java.util.Set;

public final class ItemReturnReceipt extends EscPosCommand implements Printable {

    /**
     * Items in this set are left off the receipt even when they would otherwise qualify;
     * membership follows OrderItem's equals and hashCode.
     */
    public final Set<OrderItem> excludedItems;
    public final Context context;
    public final User2 cashier;

    /**
     * Running sum of the grossAmount of printed items, rounded to 2 decimals after each addition
     * and printed as the subtotal.
     */
    public double grossTotal = 0;
    /**
     * Running sum of the discountAmount of printed items, printed on the saved line.
     */
    public double taxTotal = 0;
    /**
     * Net amount per tax code for the printed items; only codes that also appear in
     * order.getTaxTotals() are printed.
     */
    public HashMap<String, Double> itemTotals;

    public ItemReturnReceipt(Receipt2 receipt, final Order order, final User2 cashier,
                      Set<OrderItem> excludedItems, Context context) {

        super(receipt, PrintJobType.item_return);

        this.order = order;
        this.cashier = cashier;
        this.excludedItems = excludedItems;
        this.context = context;
        message = initMessage();
    }

    public PosApplication getApplication() {
        // The application context must be a PosApplication, otherwise this cast throws
        // ClassCastException; the currency lines call it for every item.
        return (PosApplication) context.getApplicationContext();
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public String initMessage() {

        StringBuilder builder = new StringBuilder();
        builder.append("\u001b@");
        builder.append(ALIGN_CENTER);
        builder.append(WEIGHT_BOLD);
        append(builder,"- %s -\n", context.getString(R.string.label_return_receipt_title));
        builder.append(WEIGHT_NORMAL);
        builder.append(ALIGN_LEFT);
        builder.append(feed(1));
        getPrinter();
        builder.append(context.getString(R.string.label_table) + ": " + WEIGHT_BOLD + PrinterUtils.getPrinterName(order) + WEIGHT_NORMAL + "\n");
        builder.append(context.getString(R.string.label_date_time_colon) + ": " + AppUtils.dateFormat.format(order.orderDate) +"\n");
        builder.append(context.getString(R.string.label_waiter) + ": " + AppUtils.formatFullName(order.kitchenPrinter) + "\n");
        builder.append(context.getString(R.string.label_return_date) + ": " + AppUtils.dateFormat.format(Clock.now()) + "\n");
        builder.append(context.getString(R.string.label_return_by) + ": " + AppUtils.formatFullName(cashier) + "\n");

        // The receipt-number line appears only when an open payment exists and its reference is
        // non-null and non-empty.
        if (order.findOpenPayment() != null &&
                order.findOpenPayment().reference != null && !order.findOpenPayment().reference.isEmpty()) {
            builder.append(context.getString(R.string.label_receipt_number) + ": " + order.findOpenPayment().reference + "\n");
        }

        builder.append(feed(1));
        builder.append(SEPARATOR);
        builder.append(feed(1));

        // append the matched items
        grossTotal = 0;
        taxTotal = 0;
        itemTotals = new HashMap<>();
        for (OrderItem item : order.items) {

            // An item is printed and counted only when it is selected, has a discount and is not
            // in excludedItems.
            if (item.selected && item.discount != null && item.selected && !excludedItems.contains(item)) {

                String itemDisplayName = PrinterUtils.getItemDisplayName(item, false, context, type,2);
                append(builder,"  %s\n", itemDisplayName);
                append(builder, "           %s: %.2f %s\n", context.getString(R.string.label_total),item.grossAmount,
                        getApplication().getLocationCurrency());
                append(builder, "           %s %.0f%%: %.2f %s\n", item.label,
                        item.percent, item.netAmount, getApplication().getLocationCurrency());
                append(builder, "           %s: %.2f %s\n", context.getString(R.string.discount)
                        , item.discountAmount, getApplication().getLocationCurrency());

                // The discount's label line is skipped when order.flags is 3, or when the item's
                // discount is missing or has an empty label.
                if (order.flags != 3 && item.findDiscount() != null &&
                        item.findDiscount().label != null && !item.findDiscount().label.isEmpty()) {
                    append(builder, "  %s: %s\n", context.getString(R.string.label_receipt_number),
                            item.findDiscount().label);
                }

                append(builder, "\n");
                grossTotal += item.grossAmount;
                grossTotal = AppUtils.roundTo2Decimals(grossTotal);
                taxTotal += item.discountAmount;
                taxTotal = AppUtils.roundTo2Decimals(taxTotal);
                double netAmount = item.netAmount;

                // calculate item tax total, if the tax code is already in the map increase the amount
                if (itemTotals.containsKey(item.taxCode)) {
                    Double totalAmount = itemTotals.get(item.taxCode);
                    if (totalAmount != null) {
                        totalAmount = AppUtils.roundTo2Decimals(totalAmount + netAmount);
                        netAmount = totalAmount;
                    }
                }
                itemTotals.put(item.taxCode, netAmount);
            }
        }

        builder.append(SEPARATOR);
        builder.append(feed(1));
        builder.append(String.format(LOCALE, "%s: %.2f %s\n", context.getString(R.string.subtotal),
                grossTotal, getApplication().getLocationCurrency()));

        double totalPayed = 0;
        // The loop walks the order's tax list rather than the map, so the printed order follows
        // getTaxTotals(), and map codes absent from that list are neither printed nor summed.
        for (Surcharge tax : order.getTaxTotals()) {

            if (itemTotals.containsKey(tax.taxCode)) {
                Double amount = itemTotals.get(tax.taxCode);

                if (amount != null) {
                    builder.append(String.format(LOCALE, "%s %s %.0f%%: %.2f %s\n",
                            context.getString(R.string.tax), tax.label, tax.percent, amount,
                            getApplication().getLocationCurrency()));
                    totalPayed += amount;
                    totalPayed = AppUtils.roundTo2Decimals(totalPayed);
                }
            }
        }

        // The amount to pay is the sum of the printed per-tax net totals, not grossTotal.
        builder.append(String.format(LOCALE, "%s: %.2f %s\n", context.getString(R.string.label_subtotal_pay),
                totalPayed, getApplication().getLocationCurrency()));
        builder.append(String.format(LOCALE, "%s: %.2f %s\n", context.getString(R.string.saved),
                taxTotal, getApplication().getLocationCurrency()));

        // Five lines of feed come before the cut command, so the last printed lines are fed out
        // before cutting.
        builder.append(feed(5));
        builder.append(CUTTER);
        return sanitize(builder.toString());
    }

    @Override
    public void onUnableToReadResponse(final PosApplication application,
                                       final PrintJob printJob, Receipt2 printer) {

        super.onUnableToReadResponse(application, printJob, printer);
        PrinterUtils.showFiscalAlert(order, printJob, printer, application, AlertType.nonFiscalizationAlert);
    }


}
