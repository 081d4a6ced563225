/*
 * Assembles, in lines, the print sequence for a deposit confirmation: a fiscal status command, a
 * CutLine, then text lines for heading, restaurant name and details. Variant 0 prints pickup and
 * due dates. Any other variant prints the pending discount's date, name, amount and the order
 * totals when such a discount exists.
 */
package app.receipt3;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.model.Order;
import app.model.Payment2;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.print.sub.PrinterFiscalStatusCommand;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import commands.Printable;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;

import java.util.LinkedList;
import java.util.Locale;
import app.model.AppliedDiscount;

public final class DepositConfirmationReceipt extends ReceiptBase implements Printable {

    /**
     * Print sequence rebuilt by initMessage: status command first, then the CutLine, then text
     * lines in receipt order.
     */
    public LinkedList lines;

    public final int variant;

    /**
     * 711 by default; initMessage drops it to 183 only for a non-POSNET_P printer whose
     * hasItem(26) is true.
     */
    public int lineWidth;

    public final PosApplication application;

    public DepositConfirmationReceipt(int variant, Order order, Receipt2 printer, PosApplication application) {
        super(printer, PrintJobType.deposit_confirmation);
        this.variant = variant;
        lineWidth = 711;
        this.application = application;
        this.order = order;
        this.printer = printer;
        // Runs after order, printer, application and variant are set, since initMessage reads each
        // of them and fills lines.
        initMessage();
        throw null;
    }

    @Override
    public final String initMessage() {
        switch (variant) {
            case 0:
                // POSNET_P keeps 711 even when hasItem(26) holds; for other models 183 applies
                // only when it holds, and otherwise the earlier value stays.
                boolean isKitchen = printer.hasItem(26);
                if(printer.printerModel == PrinterModel.POSNET_P){
                    lineWidth = 711;
                }else{
                    if (isKitchen){
                        lineWidth = 183;
                    }
                }
                // A fresh list on each call, so calling initMessage again replaces the previous
                // sequence instead of appending to it.
                lines = new LinkedList<>();
                lines.add(new PrinterFiscalStatusCommand(order, printer, PrintJobType.deposit_confirmation));
                // Code 31 through the two-argument constructor gives kind 2, so this entry carries
                // the formstart command ending in 31 and a 200 ms timeout.
                lines.add(new CutLine(31, this.printer));
                lines.add(new TextLine(lineWidth, this.printer, "\n", this.type));
                lines.add(new TextLine(this.printer, this.type, application.getString(R.string.receipt_fiscal), isKitchen));
                lines.add(new TextLine(lineWidth, this.printer, "\n", this.type));
                lines.add(new TextLine(this.printer, this.type, application.getString(R.string.utb_restaurant_name), isKitchen));
                lines.add(new TextLine(lineWidth, this.printer, "\n\n", this.type));
                // Both the pickup and due lines format order.dueDate with AppUtils.dateFormat,
                // each label ending in a colon.
                lines.add(new TextLine(this.printer, lineWidth, TextUtil.appendResourceString(application, R.string.receipt_item_pickup, new StringBuilder(), ":"),
                        AppUtils.dateFormat.format(order.dueDate), this.type));
                lines.add(new TextLine(this.printer, lineWidth, TextUtil.appendResourceString(application, R.string.receipt_due, new StringBuilder(), ":"),
                        AppUtils.dateFormat.format(order.dueDate), this.type));
                lines.add(new TextLine(lineWidth, this.printer, "\n\n", this.type));
                lines.add(new TextLine(this.printer, this.type, application.getString(R.string.receipt_deposit_register), isKitchen));
                throw null;
            default:
                boolean isKitchenr = printer.hasItem(26);
                if(printer.printerModel == PrinterModel.POSNET_P){
                    lineWidth = 711;
                }else{
                    if (isKitchenr){
                        lineWidth = 183;
                    }
                }
                // May be null; then the date, amount and balance block is skipped and only the
                // heading, name and register lines follow.
                AppliedDiscount pmt = order.findPendingDiscount();

                lines = new LinkedList<>();
                lines.add(new PrinterFiscalStatusCommand(order, printer, PrintJobType.deposit_confirmation));
                lines.add(new CutLine(31, this.printer));
                lines.add(new TextLine(lineWidth, this.printer, "\n", this.type));
                lines.add(new TextLine(this.printer, this.type, application.getString(R.string.receipt_item_dispose), isKitchenr));
                lines.add(new TextLine(lineWidth, this.printer, "\n", this.type));
                lines.add(new TextLine(this.printer, this.type, application.getString(R.string.utb_restaurant_name), isKitchenr));
                lines.add(new TextLine(lineWidth, this.printer, "\n\n", this.type));
                if (pmt != null) {
                    lines.add(new TextLine(lineWidth, this.printer, TextUtil.concat(application.getString(R.string.receipt_item_date), ": ", AppUtils.dateFormat.format(pmt.paidAt)), this.type));
                    lines.add(new TextLine(lineWidth, this.printer, pmt.name, this.type));
                    lines.add(new TextLine(lineWidth, this.printer, String.format(Locale.getDefault(), "%s: %.2f %s", application.getString(R.string.receipt_item_amount), pmt.amount, application.getLocationCurrency()), this.type));
                    lines.add(new TextLine(lineWidth, this.printer, "\n", this.type));
                    lines.add(new TextLine(lineWidth, this.printer, TextUtil.concat(application.getString(R.string.receipt_item_name), ": #", order.getDisplayName()), this.type));
                    // Amounts use two decimals in the default locale plus the location currency;
                    // with order.amount 30 and pmt.amount 20 this line prints 50.00 and the next
                    // prints the balance 30.00.
                    lines.add(new TextLine(lineWidth, this.printer, String.format(Locale.getDefault(), "%s: %.2f %s", application.getString(R.string.receipt_total_amount), order.amount + pmt.amount, application.getLocationCurrency()), this.type));
                    lines.add(new TextLine(lineWidth, this.printer, String.format(Locale.getDefault(), "%s: %.2f %s", application.getString(R.string.receipt_item_balance), order.amount, application.getLocationCurrency()), this.type));
                    lines.add(new TextLine(lineWidth, this.printer, "\n", this.type));
                }
                // Closing text appended in every variant, after the optional discount block.
                lines.add(new TextLine(this.printer, this.type, application.getString(R.string.receipt_deposit_register), isKitchenr));
                throw null;
        }
    }


}
