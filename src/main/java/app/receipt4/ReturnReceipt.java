/*
 * Builds the printable lines for an item-return receipt from an order, leaving out any items in
 * the excluded set. The constructor stores the order, user, exclusions and context, then calls
 * initMessage, which fills the lines list in print order. That order is a fiscal status command, a
 * centered title and header fields, one block per returned item, the net, per-tax-group gross and
 * tax totals, and finally a receipt print task. While walking the items it builds subtotal, tax
 * and amountsByGroup, which the closing total lines read. When the printer response cannot be
 * read, the base handling runs and then a non-fiscalization alert is shown.
 */
package app.receipt4;

import app.receipt3.ReceiptPrintTask;
import app.receipt3.TextLine;

import android.content.Context;

import app.R;
import app.print.sub.PrinterFiscalStatusCommand;
import app.model.Order;
import app.model.OrderItem;
import app.model.Surcharge;
import app.model.Receipt2;
import app.model.TextUtil;
import app.model.User2;
import app.print.helpers.PrinterUtils;
import app.fiscal.base.ReceiptBase;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.format.AppUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

import app.enums.AlertType;
import app.enums.PrintJobType;

import commands.Printable;

public final class ReturnReceipt extends ReceiptBase implements Printable {
    /**
     * Running net total of the listed items, reset to zero on each initMessage call.
     */
    public double subtotal = 0;
    /**
     * Running tax total of the listed items, also reset in initMessage.
     */
    public double tax = 0;
    public final User2 user;
    public final Context context;
    /**
     * Items left off the return receipt; membership is tested with contains, so matching follows
     * the set's equality rules for OrderItem.
     */
    public final Set<OrderItem> excluded;
    /**
     * Mixed list of printer commands, text lines and the final print task, kept in print order.
     */
    public LinkedList<Object> lines;
    /**
     * Character width used when centering the title and separator lines.
     */
    public final int lineWidth = 38;
    public final int printStyle = 711;
    /**
     * Gross amount summed per item tax code, filled in the item loop and read back when printing
     * the per-group totals.
     */
    public HashMap<String, Double> amountsByGroup;

    public ReturnReceipt(Receipt2 printerInfo, Order order, User2 user
            , Set<OrderItem> excludedItems, Context context) {
        super(printerInfo, PrintJobType.item_return);
        this.order = order;
        this.user = user;
        this.excluded = excludedItems;
        this.context = context;

        // This must run after the fields above are set, because building the lines reads order,
        // user, excluded and context.
        this.message = this.initMessage();
    }

    /**
     * Casts the application context to PosApplication, which supplies the location currency
     * printed after every amount.
     */
    public final PosApplication getAppContext() {
        return (PosApplication) this.context.getApplicationContext();
    }

    @Override
    public final Order getOrder() {
        return this.order;
    }

    @Override
    public final String initMessage() {
        this.lines = new LinkedList<Object>();
        // The list opens with a fiscal status command, and at the end of this method it closes
        // with a receipt print task, so all text lines sit between them.
        this.lines.add(new PrinterFiscalStatusCommand(this.order, this.printer, PrintJobType.item_return));
        this.lines.add(new TextLine(printStyle, this.printer, centerText(lineWidth, printStyle, this.context.getString(R.string.dupRecipe)), this.type));
        this.lines.add(new TextLine(printStyle, this.printer, "\n", this.type));
        getPrinter();
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.device, new StringBuilder(), ":"),
                PrinterUtils.getPrinterName(this.order)
                , this.type));
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.orderDateTime, new StringBuilder(), ":"),
                AppUtils.dateFormat.format(order.orderDate), this.type));
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.waiter, new StringBuilder(), ":"),
                AppUtils.formatFullName(this.order.waiter),
                this.type));
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.printed, new StringBuilder(), ":"),
                AppUtils.dateFormat.format(new Date()), this.type));
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.userName, new StringBuilder(), ":"),
                AppUtils.formatFullName(this.user),
                this.type));
        // The payment reference line appears only if an open payment exists and its reference is
        // non-null and non-empty.
        if (this.order.findOpenPayment() != null && this.order.findOpenPayment().reference != null && !this.order.findOpenPayment().reference.isEmpty()) {
            this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.ok_emarks, new StringBuilder(), ":"),
                    this.order.findOpenPayment().reference,
                    this.type));
        }
        this.lines.add(new TextLine(printStyle, this.printer, "\n", this.type));
        this.lines.add(new TextLine(printStyle, this.printer, centerText(lineWidth, printStyle, "----------------------------"), this.type));
        // The totals are reset so that a repeated call does not add onto the sums from an earlier
        // pass.
        this.subtotal = 0.00;
        this.tax = 0.00;
        this.amountsByGroup = new HashMap<String, Double>();

        for (OrderItem orderItem : this.order.items) {
            // An item is listed only when it is charged, linked to a product and not in the
            // excluded set.
            if (orderItem.charged && orderItem.charged && orderItem.product != null && !this.excluded.contains(orderItem)) {
                // Items with no meal size pass the filter above but add no lines and nothing to
                // any total.
                if (orderItem.mealSize != null) {
                    orderItem.mealSize.loadDetails();
                    this.lines.add(new TextLine(printStyle, this.printer, PrinterUtils.getItemDisplayName(orderItem, false, this.context, this.type,2),
                            this.type));
                    this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.netPrice, new StringBuilder("   "), ":"),
                            String.format(Locale.getDefault(), "%.2f %s", orderItem.netAmount, getAppContext().getLocationCurrency()), this.type));
                    this.lines.add(new TextLine(this.printer, printStyle, String.format(Locale.getDefault(), "   %s %.0f%%:", orderItem.taxName, orderItem.taxPercent),
                            String.format(Locale.getDefault(), "%.2f %s", orderItem.grossAmount, getAppContext().getLocationCurrency()), this.type));
                    this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.tax, new StringBuilder("   "), ":"),
                            String.format(Locale.getDefault(), "%.2f %s", orderItem.taxAmount, getAppContext().getLocationCurrency()), this.type));

                    // The discount name remark is skipped when the order's flags equal 3, when the
                    // item has no discount, or when the discount name is null or empty.
                    if (this.order.flags != 3
                            && orderItem.findDiscount() != null && orderItem.findDiscount().name != null && !orderItem.findDiscount().name.isEmpty()) {
                        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.ok_emarks, new StringBuilder(), ":"),
                                orderItem.findDiscount().name,
                                this.type));
                    }

                    // Each addition is passed through AppUtils.roundTo2Decimals, so the running
                    // totals carry two-decimal values.
                    this.subtotal = AppUtils.roundTo2Decimals(this.subtotal + orderItem.netAmount);
                    this.tax = AppUtils.roundTo2Decimals(this.tax + orderItem.taxAmount);

                    // Sum gross amounts per tax group
                    double grossGroupTotal = orderItem.grossAmount;
                    // The first item of a tax code stores its gross amount as is, and later items
                    // are added to the stored sum; for example, gross 5.50 then 3.20 under the
                    // same code leaves 8.70.
                    if (this.amountsByGroup.containsKey(orderItem.taxCode)) {
                        grossGroupTotal = AppUtils.roundTo2Decimals(this.amountsByGroup.get(orderItem.taxCode) + grossGroupTotal);
                    }
                    this.amountsByGroup.put(orderItem.taxCode, grossGroupTotal);
                }
            }
        }
        this.lines.add(new TextLine(printStyle, this.printer, centerText(lineWidth, printStyle, "----------------------------"), this.type));
        this.lines.add(new TextLine(printStyle, this.printer, "\n", this.type));
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.netPriceTotal, new StringBuilder(), ":"),
                String.format(Locale.getDefault(), "%.2f %s", this.subtotal, getAppContext().getLocationCurrency()), this.type));
        double totalTax = 0.00;
        //Add totals by tax group
        for (Surcharge surcharge : this.order.getTaxTotals()) {
            // A tax group is printed only if it appears in the order's tax totals and also had a
            // listed item; a group key with no matching surcharge is neither printed nor added to
            // totalTax.
            if (this.amountsByGroup.containsKey(surcharge.taxGroup)) {
                double taxTotal = this.amountsByGroup.get(surcharge.taxGroup);
                this.lines.add(new TextLine(this.printer, printStyle, String.format(Locale.getDefault(), "%s %s %.0f%%:",
                        this.context.getString(R.string.taxRateSummary), surcharge.name, surcharge.percent),
                        String.format(Locale.getDefault(), "%.2f %s", taxTotal, getAppContext().getLocationCurrency()), this.type));
                totalTax = AppUtils.roundTo2Decimals(totalTax + taxTotal);
            }
        }
        // The value under the gross price label is totalTax, the sum of the printed per-group
        // gross totals, not this.tax.
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.grossPrice, new StringBuilder(), ":"),
                String.format(Locale.getDefault(), "%.2f %s", totalTax, getAppContext().getLocationCurrency()), this.type));

        // The tax total comes from the per-item tax amounts summed in the loop.
        this.lines.add(new TextLine(this.printer, printStyle, TextUtil.buildLabel(this.context, R.string.taxTotal, new StringBuilder(), ":"),
                String.format(Locale.getDefault(), "%.2f %s", this.tax, getAppContext().getLocationCurrency()), this.type));
        // Four blank lines follow the totals before the print task is queued.
        this.lines.add(new TextLine(printStyle, this.printer, "\n", this.type));
        this.lines.add(new TextLine(printStyle, this.printer, "\n", this.type));
        this.lines.add(new TextLine(printStyle, this.printer, "\n", this.type));
        this.lines.add(new TextLine(printStyle, this.printer, "\n", this.type));
        this.lines.add(new ReceiptPrintTask(this.order, this.printer, PrintJobType.item_return));
        // The lines reach the printer through the lines field; the returned value, which the
        // constructor stores in message, is null.
        return null;
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 printer) {
        // The base handling runs first, then a nonFiscalizationAlert is shown for this order, job
        // and printer.
        super.onUnableToReadResponse(app, job, printer);
        PrinterUtils.showFiscalAlert(this.order, job, printer, app, AlertType.nonFiscalizationAlert);
    }
}
