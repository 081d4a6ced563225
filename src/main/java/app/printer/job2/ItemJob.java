/*
 * Turns one order item into a single printer sale line: prefix, $l, item name, multiplier, VAT
 * code character and amounts, separated by carriage returns and slashes. initMessage picks one of
 * three layouts. The choice depends on whether the item has an unpaid amount, whether
 * printer.hasItem(25) holds and whether the recomputed total exceeds the base price. getItemName
 * supplies the name, capped at 40 characters. A failed result triggers a fiscal update for the
 * item's order, and an unreadable response raises a fiscalization alert.
 */
package app.printer.job2;

import android.content.Context;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.DatabaseQueries;
import app.math.CharUtils;
import app.model.OrderItem;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.enums.OperationResult;
import app.enums.AlertType;

import org.railwaymen.galmelor.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;
import app.printer.base.BasePrintJob;

public final class ItemJob extends BasePrintJob {

    /**
     * Source of prices, tax code and names; initMessage dereferences it, so it must not be null.
     */
    public final OrderItem item;
    /**
     * Number written at the start of every line initMessage builds.
     */
    public final int prefix;
    public final Context context;

    public ItemJob(Receipt2 printer, Context context, OrderItem item, int prefixEmpty) {
        super(printer, PrintJobType.receipt);
        this.item = item;
        prefix = prefixEmpty;
        this.context = context;
        message = initMessage();
    }

    @Override
    public final boolean canPostponePrintJob() {
        return true;
    }

    // item name limited to the printer's 40 character line
    public final String getItemName() {
        // A valid meal size whose note equals the add_text_comment string keeps the display name,
        // cut to 40 characters. Any other item keeps a display name of up to 40 characters; a
        // longer one falls back to item.name, itself cut to 40. For example, a 45-character
        // display name is replaced by item.name, and a 50-character item.name keeps its first 40.
        OrderItem item = this.item;
        boolean isMealsize = DatabaseQueries.isMealSizeValid(item);
        String name = PrinterUtils.getItemDisplayName(item, false, context, type, 1);
        // item.note is read only when the meal size is valid, and must then be non-null.
        if (isMealsize && item.note.equals(context.getString(R.string.add_text_comment))) {
            if (name.length() > 40) {
                return name.substring(0, 40);
            }
            return name;
        }
        if (name.length() <= 40) {
            return name;
        }
        name = item.name;
        if (name.length() > 40) {
            return name.substring(0, 40);
        }
        return name;
    }

    @Override
    public final String initMessage() {
        StringBuilder sb = new StringBuilder();
        OrderItem item = this.item;
        final double itemUnitPrice = AppUtils.roundTo2Decimals(item.basePrice);
        // Every layout writes the tax code as the single character from CharUtils.toChar.
        final char vatCodeChar = CharUtils.toChar(item.taxCode);
        double unpaidAmount = item.getUnpaidAmount();
        final int localPrefix = prefix;
        // Only this path recomputes a total; with no unpaid amount or without hasItem(25), the
        // plain layout at the end is used.
        if (unpaidAmount > 0.0 && printer.hasItem(25)) {
            final double unpaidAmountRounded = AppUtils.roundTo2Decimals(
                    item.getUnpaidAmount());
            final double unitPriceAndUnpaid = unpaidAmountRounded + itemUnitPrice;
            final double unitPrice = unitPriceAndUnpaid;
            final double roundedPrice = item.getRoundedPrice();
            final double roundedUnitPrice = PrinterUtils.roundPriceToScale(
                    item, unitPrice);
            // The total is the multiplier times the rounded unit price, computed in DECIMAL32
            // (seven significant digits) and rounded half-up to cents.
            BigDecimal valueOf = new BigDecimal(roundedPrice * roundedUnitPrice, MathContext.DECIMAL32)
                    .setScale(2, RoundingMode.HALF_UP);
            // Because unitPrice is the unpaid amount plus the base price, this equals the total
            // minus the base price. With a multiplier of 1, base price 10.00, unpaid 2.00 and a
            // rounded unit price of 12.00, the total is 12.00 and the discount is 12.00 - 12.00 +
            // 2.00 = 2.00.
            double discount = valueOf.doubleValue() - unitPrice + unpaidAmountRounded;
            // Comparing whole cents keeps floating-point residue out of the test; a difference of
            // at least half a cent counts as positive.
            if (((int) Math.round(discount * 100.0)) > 0) {
                sb.append(prefix);
                // ;1;0 after the prefix marks the layout that carries the extra discount field.
                sb.append(";1;0");
                sb.append("$l");
                sb.append(getItemName());
                sb.append('\r');
                // Three decimals, with any comma produced by the default locale turned into a dot.
                sb.append(String.format(Locale.getDefault(), "%.3f", roundedPrice)
                        .replace(",", "."));
                sb.append('\r');
                sb.append(vatCodeChar);
                sb.append('/');
                // Appended through append(double), so it follows Double.toString, e.g. 12.0 rather
                // than 12.00.
                sb.append(roundedUnitPrice);
                sb.append('/');
                sb.append(AppUtils.roundTo2Decimals(valueOf.doubleValue()));
                sb.append('/');
                sb.append(AppUtils.roundTo2Decimals(discount));
                sb.append('/');
                return sb.toString();
            }
            // With no positive difference, the unit price comes from the base price alone, while
            // the total field still uses the value computed above.
            double unitPriceRounded2 = AppUtils.roundTo2Decimals(item.basePrice);
            double roundedPrice2 = item.getRoundedPrice();
            double roundedUnitPrice3 = PrinterUtils.roundPriceToScale(item, unitPriceRounded2);
            sb.append(localPrefix);
            sb.append("$l");
            sb.append(getItemName());
            sb.append('\r');
            sb.append(String.format(Locale.getDefault(), "%.3f", Double.valueOf(roundedPrice2))
                    .replace(",", "."));
            sb.append('\r');
            sb.append(vatCodeChar);
            sb.append('/');
            sb.append(roundedUnitPrice3);
            sb.append('/');
            sb.append(AppUtils.roundTo2Decimals(valueOf.doubleValue()));
            sb.append('/');
            return sb.toString();
        }
        // Plain layout: the last field repeats the rounded base price instead of a product with
        // the multiplier.
        double roundedPrice3 = item.getRoundedPrice();
        double roundedUnitPrice2 = PrinterUtils.roundPriceToScale(item, itemUnitPrice);
        sb.append(localPrefix);
        sb.append("$l");
        sb.append(getItemName());
        sb.append('\r');
        sb.append(String.format(Locale.getDefault(), "%.3f", Double.valueOf(roundedPrice3))
                .replace(",", "."));
        sb.append('\r');
        sb.append(vatCodeChar);
        sb.append('/');
        sb.append(roundedUnitPrice2);
        sb.append('/');
        sb.append(AppUtils.roundTo2Decimals(itemUnitPrice));
        sb.append('/');
        return sb.toString();
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        super.onPostExecute(result, response, app, job);
        // Only failures trigger the fiscal update, and it goes to the item's own order.
        if (result == OperationResult.FAILED && item != null)
            PrinterUtils.handleFiscalUpdate(response, item.order, result, app, printer, type, job, false);
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 printer) {
        super.onUnableToReadResponse(app, job, printer);
        PrinterUtils.showFiscalAlert(order, job, printer, app,
                AlertType.fiscalizationAlert);
    }
}
