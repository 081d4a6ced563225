/*
 * Builds the body of a deposit or discount confirmation as an ordered list of TextLine rows,
 * chosen by the mode given at construction. The constructor stores the order and context before
 * calling initMessage, which reads both at once, so that order of steps must hold. Mode 0 lays out
 * a payment-details block with the order's due date; any other mode lays out a discount-details
 * block filled from the order's pending discount. When the printer's response can't be read, the
 * base class handles it first and a non-fiscalization alert is then shown.
 */
package app.receipt4;

import app.fiscal.base.ReceiptBase;

import android.content.Context;

import app.format.AppUtils;
import app.model.Order;
import app.model.Payment2;
import app.model.Receipt2;
import app.model.TextUtil;
import app.print.helpers.PrinterUtils;
import app.receipt3.TextLine;
import app.enums.AlertType;
import app.enums.PrintJobType;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import commands.Printable;

import java.util.LinkedList;
import java.util.Locale;
import app.model.AppliedDiscount;

public final class DepositConfirmationReceipt extends ReceiptBase implements Printable {

    /**
     * Receipt rows in print order; each initMessage call replaces this with a fresh list, so
     * earlier rows are dropped rather than appended to.
     */
    public LinkedList lines;
    public final Context context;
    /**
     * Text width in characters, handed to formatHeading together with paperWidth for every heading
     * row.
     */
    public final int lineLength = 38;
    public final int paperWidth = 711;
    /**
     * Selects the layout: 0 gives the payment-details receipt and any other value the
     * discount-details receipt; it is fixed once the constructor runs.
     */
    public final int mode;

    public DepositConfirmationReceipt(Receipt2 printer, Order order, Context context, int mode) {
        super(printer, PrintJobType.deposit_confirmation);
        this.mode = mode;
        // Both branches assign order and context before initMessage, because initMessage
        // dereferences this.context and order straight away.
        if (mode == 0) {
            this.order = order;
            this.context = context;
            this.initMessage();
            throw null;
        } else {
            this.order = order;
            this.context = context;
            this.initMessage();
            throw null;
        }

    }

    /**
     * Returns the stored order whatever the mode; the mode check does not change the result.
     */
    @Override
    public final Order getOrder() {
        if (this.mode == 0)
            return order;
        else
            return order;
    }

    /**
     * The base-class handling runs before the alert in both modes, and the alert uses this
     * receipt's order with the nonFiscalizationAlert type.
     */
    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 printer) {
        if (mode == 0) {
            super.onUnableToReadResponse(app, job, printer);
            PrinterUtils.showFiscalAlert(order, job, printer, app, AlertType.nonFiscalizationAlert);
        } else {
            super.onUnableToReadResponse(app, job, printer);
            PrinterUtils.showFiscalAlert(order, job, printer, app, AlertType.nonFiscalizationAlert);
        }
    }

    @Override
    public final String initMessage() {
        if (this.mode == 0) {
            Context context = this.context;
            this.lines = new LinkedList();
            this.lines.add(new TextLine(this.paperWidth, this.printer, ReceiptBase.formatHeading(this.lineLength, this.paperWidth, this.context.getString(R.string.payment_details)), this.type));

            this.lines.add(new TextLine(this.paperWidth, this.printer, "\n", this.type));

            this.lines.add(new TextLine(this.paperWidth, this.printer, ReceiptBase.formatHeading(this.lineLength, this.paperWidth, context.getString(R.string.caps_customer)), this.type));
            this.lines.add(new TextLine(this.paperWidth, this.printer, "\n", this.type));

            // The label is the due_date resource followed by a colon, built into a new
            // StringBuilder; the value is order.dueDate formatted with the shared
            // AppUtils.dateFormat.
            this.lines.add(new TextLine(this.printer, this.paperWidth, TextUtil.appendLabel(context, R.string.due_date, new StringBuilder(), ":"), AppUtils.dateFormat.format(order.dueDate), this.type));
            this.lines.add(new TextLine(this.printer, this.paperWidth, TextUtil.appendLabel(context, R.string.date, new StringBuilder(), ":"), AppUtils.dateFormat.format(order.dueDate), this.type));

            this.lines.add(new TextLine(this.paperWidth, this.printer, "\n", this.type));
            this.lines.add(new TextLine(this.paperWidth, this.printer, ReceiptBase.formatHeading(this.lineLength, this.paperWidth, context.getString(R.string.signature)), this.type));

            throw null;
        } else {
            // The discount may be absent; when findPendingDiscount returns null, only the headings
            // and the signature row are printed, with no date, amount or order rows.
            AppliedDiscount payment = order.findPendingDiscount();
            Context context = this.context;

            this.lines = new LinkedList();

            this.lines.add(new TextLine(this.paperWidth, this.printer, ReceiptBase.formatHeading(this.lineLength, this.paperWidth, this.context.getString(R.string.discount_details)), this.type));

            this.lines.add(new TextLine(this.paperWidth, this.printer, "\n", this.type));

            this.lines.add(new TextLine(this.paperWidth, this.printer, ReceiptBase.formatHeading(this.lineLength, this.paperWidth, context.getString(R.string.caps_customer)), this.type));
            this.lines.add(new TextLine(this.paperWidth, this.printer, "\n", this.type));

            if (payment != null) {
                this.lines.add(new TextLine(this.paperWidth, this.printer, String.format(Locale.getDefault(), "%s: %s", context.getString(R.string.created_at), AppUtils.dateFormat.format(payment.paidAt)), this.type));
                this.lines.add(new TextLine(this.paperWidth, this.printer, payment.description, this.type));
                // %.2f with the default locale rounds to two decimals and uses that locale's
                // decimal separator, so 12.5 prints as 12.50 or 12,50; the currency text comes
                // from the PosApplication behind the context.
                this.lines.add(new TextLine(this.paperWidth, this.printer, String.format(Locale.getDefault(), "%s: %.2f %s", context.getString(R.string.discount), payment.amount, ((PosApplication) this.context.getApplicationContext()).getLocationCurrency()), this.type));
                this.lines.add(new TextLine(this.paperWidth, this.printer, "\n", this.type));
                this.lines.add(new TextLine(this.paperWidth, this.printer, String.format(Locale.getDefault(), "%s: #%s", context.getString(R.string.order), order.getDisplayName()), this.type));
                // The subtotal is rebuilt as the amount paid plus the discount: with order.amount
                // 90 and a discount amount of 10, the subtotal prints as 100.00 and the amount
                // paid as 90.00.
                this.lines.add(new TextLine(this.paperWidth, this.printer, String.format(Locale.getDefault(), "%s: %.2f %s", context.getString(R.string.subtotal), Double.valueOf(order.amount + payment.amount), ((PosApplication) this.context.getApplicationContext()).getLocationCurrency()), this.type));
                this.lines.add(new TextLine(this.paperWidth, this.printer, String.format(Locale.getDefault(), "%s: %.2f %s", context.getString(R.string.amount_paid), Double.valueOf(order.amount), ((PosApplication) this.context.getApplicationContext()).getLocationCurrency()), this.type));
                this.lines.add(new TextLine(this.paperWidth, this.printer, "\n", this.type));
            }
            // The signature heading closes this layout whether or not the discount rows were
            // added.
            this.lines.add(new TextLine(this.paperWidth, this.printer, ReceiptBase.formatHeading(this.lineLength, this.paperWidth, context.getString(R.string.signature)), this.type));
            throw null;
        }
    }
}
