/*
 * Builds the text of a returned-item slip for a printer. The constructor stores the order,
 * operator, excluded items and context, then calls initMessage, which reads all four and assigns
 * its result to message. initMessage writes a header, then one block per returned item while
 * summing price, discount and adjusted price per tax code, and finally a subtotal, per-code tax
 * lines and totals. If the print response cannot be read, the base handling runs first and a
 * non-fiscalization alert is then shown for the order.
 */
package app.notice;

import android.content.Context;

import app.R;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.model.Surcharge;
import app.model.User2;
import app.print.helpers.PrinterUtils;
import commands.ErrorHandler;
import commands.Printable;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final public class ItemReturnNotice extends ReportBase implements Printable, ErrorHandler {

    public final Context context;
    public final User2 address;
    /**
     * Items in this set are left off the slip and out of every total.
     */
    public final Set excludedItems;
    /**
     * Reset and rebuilt by each initMessage call; every addition is rounded to two decimals.
     */
    public double totalAmount = 0.0, totalDiscount = 0.0;
    /**
     * Maps an item's tax code to the summed adjusted prices of the printed items with that code;
     * only codes present here produce a tax line.
     */
    public HashMap tagTotals;

    public ItemReturnNotice(Receipt2 printer, Order order, User2 address, Set excludedItems, Context context) {
        super(printer, PrintJobType.item_return);
        this.order = order;
        this.address = address;
        this.excludedItems = excludedItems;
        this.context = context;
        // Must stay the last step, because initMessage reads order, address, excludedItems and
        // context and would otherwise find them unset.
        message = initMessage();
    }

    @Override
    public final Order getOrder() {
        return order;
    }

    public final PosApplication getApp() {
        // Supplies the currency for every amount; the cast throws ClassCastException if the
        // context's application is not a PosApplication.
        return (PosApplication) context.getApplicationContext();
    }

    @Override
    public final String initMessage() {

        final StringBuilder sb = new StringBuilder();
        append(sb, "- %s -\n", context.getString(R.string.online_returned_item));
        sb.append(wrapText(" "));
        getPrinter();
        sb.append(wrapText(context.getString(R.string.current_operator) + ": " + PrinterUtils.getPrinterName(order) + "\n"));
        sb.append(wrapText(context.getString(R.string.returned_at) + ": " + AppUtils.dateFormat.format(order.openedAt) + "\n"));
        sb.append(wrapText(context.getString(R.string.original_authorisation) + ": " + AppUtils.formatFullName(order.kitchenPrinter) + "\n"));
        sb.append(wrapText(context.getString(R.string.returned_on) + ": " + AppUtils.dateFormat.format(new Date()) + "\n"));
        sb.append(wrapText(context.getString(R.string.returned_with) + ": " + AppUtils.formatFullName(address) + "\n"));
        // The payment line is written only when an open payment exists and its label is non-empty.
        if (order.findOpenPayment() != null && order.findOpenPayment().label != null && !order.findOpenPayment().label.isEmpty())
            sb.append(wrapText(context.getString(R.string.payment_type) + ": " + order.findOpenPayment().label + "\n"));
        sb.append(wrapText(" ")).append(wrapText("******************************")).
                append(wrapText(" "));
        // Resetting here keeps a repeated call from adding onto totals left by an earlier one.
        totalAmount = 0.0;
        totalDiscount = 0;
        tagTotals = new HashMap();
        for (OrderItem item : (CopyOnWriteArrayList<OrderItem>) order.items) {
            if (item.added && item.added && item.product != null) {
                // Excluded items and items without a meal size are skipped before loadDetails, so
                // they neither print nor count toward any total.
                if (excludedItems.contains(item) || item.mealSize == null) continue;
                item.mealSize.loadDetails();
                append(sb, "  %s\n", PrinterUtils.getItemDisplayName(item, false, context, type, 2));

                append(sb, "           %s: %.2f %s\n", context.getString(R.string.item_price), item.price, getApp().getLocationCurrency());
                append(sb, "           %s %.0f%%: %.2f %s\n", item.discountName, item.discountPercent, item.adjustedPrice, getApp().getLocationCurrency());
                append(sb, "           %s: %.2f %s\n", context.getString(R.string.discount), item.discount,getApp().getLocationCurrency());
                // The per-item payment label is left out when order.flags equals 3.
                if (order.flags != 3) {
                    if (item.findDiscount() != null && item.findDiscount().label != null && !item.findDiscount().label.isEmpty())
                        append(sb, "  %s: %s\n", context.getString(R.string.payment_type), item.findDiscount().label);
                }
                append(sb, "\n");
                // Rounding after each addition keeps the running sums at two decimals; prices of
                // 4.50 and 3.25 give a subtotal of 7.75.
                totalAmount += item.price;
                totalAmount = AppUtils.roundTo2Decimals(totalAmount);
                totalDiscount += item.discount;
                totalDiscount = AppUtils.roundTo2Decimals(totalDiscount);
                // Adjusted prices accumulate per tax code: two items with code "A" at 4.50 and
                // 3.25 leave tagTotals["A"] at 7.75. The first item of a code is stored as it is,
                // and rounding applies from the second on.
                double currentTotal = item.adjustedPrice;
                if (tagTotals.containsKey(item.taxCode)) {
                    currentTotal = AppUtils.roundTo2Decimals(currentTotal + (double) tagTotals.get(item.taxCode));
                }
                tagTotals.put(item.taxCode, currentTotal);
            }
        }

        sb.append(wrapText(" ")).
                append(wrapText("******************************")).
                append(wrapText(" "));

        sb.append(wrapText(String.format(locale, "%s: %.2f %s\n", context.getString(R.string.subtotal), totalAmount, getApp().getLocationCurrency())));
        double totalSurcharge = 0.0;

        // Tax lines follow the order of getTaxTotals, and surcharges whose code has no printed
        // item are skipped. Each line prints the code's summed adjusted price with chargeType as
        // the percentage, and these sums make up the total printed after the loop.
        for (Surcharge surcharge : (ArrayList<Surcharge>) order.getTaxTotals()) {
            if (tagTotals.containsKey(surcharge.taxCode)) {
                double temp = (double) tagTotals.get(surcharge.taxCode);
                sb.append(wrapText(String.format(locale, "%s %s %.0f%%: %.2f %s\n", context.getString(R.string.vat), surcharge.label, surcharge.chargeType, temp, getApp().getLocationCurrency())));
                totalSurcharge += temp;
                totalSurcharge = AppUtils.roundTo2Decimals(totalSurcharge);
            }
        }
        sb.append(wrapText(String.format(locale, "%s: %.2f %s\n", context.getString(R.string.total_vat), totalSurcharge, getApp().getLocationCurrency())));
        sb.append(wrapText(String.format(locale, "%s: %.2f %s\n", context.getString(R.string.total_discount_5), totalDiscount, getApp().getLocationCurrency())));
        // A fixed trailer record is appended after the wrapped lines, and the whole text then
        // passes through sanitize.
        sb.append("T,1,______,_,__;;;;;;");
        return sanitize(sb.toString());
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 fiscalReceiptPrinter) {
        super.onUnableToReadResponse(app, job, fiscalReceiptPrinter);
        PrinterUtils.showFiscalAlert(order, job, fiscalReceiptPrinter, app, AlertType.nonFiscalizationAlert);
    }
}
