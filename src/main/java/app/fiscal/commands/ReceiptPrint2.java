/*
 * Builds one "trline" sale line for one order item. The line carries the VAT group index, the
 * display name cut to the line width, the price in hundredths, the quantity with three decimals,
 * and an optional "op" field listing modifiers. When the job is a receipt, the item has an unpaid
 * remainder and the printer has item 25, the remainder is added to the price, and a positive
 * rounding amount is sent as rw with rd1. processResponse turns an empty answer into UNKNOWN and a
 * "?2106" answer into FAILED, setting fiscalizationFailed. onPostExecute then passes that flag to
 * PrinterUtils.handleFiscalUpdate.
 */
package app.fiscal.commands;

import android.content.Context;
import android.text.TextUtils;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.math.CharUtils;
import app.model.Order;
import app.model.OrderItem;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.TextUtil;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import commands.Printable;

import app.fiscal.base.ReceiptBase;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * The class used for printing a specific fiscal receipt position
 */
public final class ReceiptPrint2 extends ReceiptBase implements Printable {

    /**
     * The item this line prints; its order is kept in order for getOrder and the failure handling.
     */
    public final OrderItem sourceOrder;
    public final Context context;
    /**
     * Overwritten in the constructor with 80 for POSNET_ONLINE and 40 otherwise; the item name is
     * ellipsized to this width.
     */
    public int lineWidth = 40;

    /**
     * True if the printer answered with error "?2106"; passed on to {@link PrinterUtils#handleFiscalUpdate}.
     */
    public boolean fiscalizationFailed = false;

    public ReceiptPrint2(final Context ctx, final OrderItem t, final Receipt2 p) {
        super(p, PrintJobType.receipt);
        this.order = t.order;
        this.sourceOrder = t;
        this.context = ctx;
        this.lineWidth = p.printerModel == PrinterModel.POSNET_ONLINE ? 80 : 40;
        // Built after lineWidth is set, because initMessage uses it.
        message = initMessage();
    }

    @Override
    public final String initMessage() {
        final OrderItem o = sourceOrder;
        // VAT group index, 'A' being the first one
        final char ptu = (char) (CharUtils.toCharCode(o.taxCode) - (int) 'A');
        final String itemName = TextFormat.sanitizeText(PrinterUtils.getItemDisplayName(o, false, context, type, 1));
        // The total is rounded to two decimals before either pricing path uses it.
        double price = AppUtils.roundTo2Decimals(o.totalAmount);
        String msg;

        // an unpaid remainder is added to the price and the printer's rounding is compensated
        if ((type == PrintJobType.receipt) &&
                (o.getUnpaidAmount() > 0) && (printer.hasItem(25))) {

            // rounding works out to pennyOffset minus price. For example, with price 10.00,
            // remainder 0.05, nominal 3.000 and a scaled price of 3.35, pennyOffset is 10.05,
            // rounding is 0.05, and rw5 is sent.
            final double remUnpaid = AppUtils.roundTo2Decimals(o.getUnpaidAmount());
            double finalItemPrice = price + remUnpaid;

            final double nominalPrice = o.getRoundedPrice();
            final double rounded = PrinterUtils.roundPriceToScale(o, finalItemPrice);
            final double pennyOffset = new BigDecimal(rounded * nominalPrice, MathContext.DECIMAL32)
                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
            final double rounding = pennyOffset - finalItemPrice + remUnpaid;

            double diff = rounding * 100;
            int savings = (int) Math.round(diff);

            // A zero or negative rounding sends the plain unit price, finalItemPrice / quantity,
            // without rd or rw.
            if (savings > 0) {
                msg = String.format(Locale.ENGLISH,
                        "trline\tna%s\tvt%d\tpr%d\til%.3f\trd1\trw%d\t",
                        TextFormat.ellipsize(itemName, lineWidth), (int) ptu, (int) Math.round(rounded * 100), nominalPrice,
                        savings);
            } else {
                // The same value as nominalPrice; it is sent as the il field.
                final double quantity = o.getRoundedPrice();
                msg = String.format(Locale.ENGLISH,
                        "trline\tna%s\tvt%d\tpr%d\til%.3f\t",
                        TextFormat.ellipsize(itemName, lineWidth),
                        (int) ptu, (int) Math.round(AppUtils.roundTo2Decimals(finalItemPrice / quantity) * 100), quantity);
            }
        } else {
            double nominalPrice = o.getRoundedPrice();
            // Without an unpaid remainder, the scaled price is sent as is, with the rounded price
            // as il.
            final double rounded = PrinterUtils.roundPriceToScale(o, price);
            msg = String.format(Locale.ENGLISH,
                    "trline\tna%s\tvt%d\tpr%d\til%.3f\t",
                    TextFormat.ellipsize(itemName, lineWidth), (int) ptu, (int) Math.round(rounded * 100), nominalPrice);
        }

        //load modifiers info
        final StringBuilder str = new StringBuilder();
        // Root items list each active sub-item's name and text, each ending with a comma; other
        // items list only their own text.
        if (o.isRootItem()) {
            for (OrderItem o1 : o.getActiveSubItems())
                str.append(TextUtil.concat(" ", o1.name, " ", PrinterUtils.getItemsText(context, o1, false), ","));
        } else
            str.append(PrinterUtils.getItemsText(context, o, false));

        if (str.length() > 0) {
            // The modifier text is cut to 35 characters and then sanitized.
            msg += String.format(Locale.ENGLISH, "op%s\t",
                    TextFormat.sanitizeText(TextFormat.ellipsize(str.toString(), 35)));
        }

        return msg;
    }

    @Override
    public final void onPostExecute(OperationResult result, String answer, PosApplication app, PrintJob task) {
        super.onPostExecute(result, answer, app, task);
        if (result == OperationResult.FAILED) {
            // Only FAILED results are forwarded; the flag tells the helper whether the failure
            // came from "?2106".
            PrinterUtils.handleFiscalUpdate(answer, order, result, app, printer, type, task, fiscalizationFailed);
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob task, Receipt2 p) {
        super.onUnableToReadResponse(app, task, p);
        PrinterUtils.showFiscalAlert(order, task, p, app, AlertType.fiscalizationAlert);
    }

    @Override
    public final OperationResult processResponse(final String answer, final PosApplication application) {

        // Empty or null answers are handled first, so the contains check never receives null.
        if (TextUtils.isEmpty(answer)) {
            return OperationResult.UNKNOWN;
        } else if (answer.contains("?2106")) {
            // The flag is set only here and never cleared, so it stays true for the rest of this
            // instance's life.
            fiscalizationFailed = true;
            return OperationResult.FAILED;
        }

        return super.processResponse(answer, application);
    }

    @Override
    public final Order getOrder() {
        return order;
    }
}
