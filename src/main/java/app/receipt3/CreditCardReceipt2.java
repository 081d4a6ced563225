/*
 * Builds a fixed-layout card slip as an ordered LinkedList of printer commands. Every card row
 * shows a count of 0 and an amount formatted from 0.0; nothing here reads sales data. initMessage
 * picks the format and width from the printer model, then queues a status command, optional setup
 * commands, the title and headers, and a column-header row. Next come four card rows, a dashed
 * rule, a subtotal, the date and time, and two closing labels, with a ReceiptPrintTask last.
 * addTotalRow lays out every column row to the current lineWidth, so it must only run after
 * initMessage has set that width.
 */
package app.receipt3;

import app.R;
import app.enums.PrintJobType;
import app.fiscal.commands.SimpleCommand;
import app.format.TextFormat;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.print.sub.PrinterFiscalStatusCommand;
import com.galmelor.poslib.PosApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;
import time.Clock;

public final class CreditCardReceipt2 extends ReceiptBase {

    /**
     * Static formatters with Locale.ENGLISH are shared by all instances, so the date and time
     * digits do not follow the device locale.
     */
    public static final SimpleDateFormat TIME_FORMAT;
    public static final SimpleDateFormat DATE_FORMAT;

    public LinkedList lines;
    public int lineFormat = 711;
    /**
     * Stays 38 unless initMessage switches to format 183 on a model other than POSNET_P that has
     * item 26, giving 28.
     */
    public int lineWidth = 38;
    public final PosApplication context;


    static {
        TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * No order is set here, so the status command and print task receive whatever order
     * ReceiptBase holds.
     */
    public CreditCardReceipt2(Receipt2 model, PosApplication app) {
        super(model, PrintJobType.credit_card_confirmation);
        this.context = app;
        this.initMessage();
        this.message = null;
    }

    /**
     * The statement_number label is padded to lineWidth by TextFormat.padText; the final true goes
     * to the five-argument TextLine constructor, which sets its shaded flag. This row is used
     * twice, around the card table and again before the date.
     */
    public final void addHeaderRow() {
        this.lines.add(new TextLine(printer, lineFormat, TextFormat.padText(context.getString(R.string.statement_number), lineWidth, true), type, true));
    }

    /**
     * Right-aligns count in a 6-character column and total in an 11-character column, and fills
     * the gap after card with spaces so the row is lineWidth long. A count over 4 characters or a
     * total over 9 gets a fixed 2-space gap instead of alignment.
     */
    public final void addTotalRow(String card, String count, String total) {
        StringBuilder sb = new StringBuilder();
        int x = count.length()>4?2:6-count.length();
        int y = total.length()>9?2:11-total.length();
        // With lineWidth 38, card "Visa", count "0" and a 4-character total, x is 5 and y is 7.
        // That gives 38-4-6-11 = 17 filler spaces, so the row is exactly 38 characters.
        card = card+TextFormat.spaces(lineWidth-card.length()-(TextFormat.spaces(x)+count).length()-(TextFormat.spaces(y)+total).length())+TextFormat.spaces(x)+count+TextFormat.spaces(y)+total;
        lines.add(new TextLine(lineFormat, printer, sb.append(card).toString(), type));
    }

    @Override
    public final String initMessage() {
        // Reset on every call, so re-running initMessage rebuilds the job instead of appending to
        // it.
        lines = new LinkedList();
        if (printer.printerModel == PrinterModel.POSNET_P) {
            lineFormat = 711;
            lineWidth = 38;
        } else if (printer.hasItem(26)) {
            lineFormat = 183;
            lineWidth = 28;
        }
        // Here the status command comes before SimpleCommand(1); CardPointsReceipt queues the same
        // two in the opposite order.
        lines.add(new PrinterFiscalStatusCommand(order, printer, type));
        if (printer.printerModel != PrinterModel.POSNET_P) lines.add(new SimpleCommand(1, printer, type));
        if (printer.printerModel != PrinterModel.POSNET_P) lines.add(new CutLine(0x1f, printer));

        this.lines.add(new TextLine(this.lineFormat, this.printer, TextFormat.padText(context.getString(R.string.Credit_Card_Slip), this.lineWidth, true), this.type));

        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));
        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));
        this.addHeaderRow();
        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));
        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));

        this.lines.add(new TextLine(this.printer, this.lineFormat, TextUtil.appendResourceString(context, R.string.Card_Number, new StringBuilder(), ":"), this.type, true));
        // An empty card name makes this the column-header row: the adjust label sits in the count
        // column and the quantity label in the total column.
        this.addTotalRow("", context.getString(R.string.adjust), context.getString(R.string.quantity));
        this.addTotalRow(context.getString(R.string.pay_type_visa), String.valueOf(0), TextFormat.formatAmount(0.0));
        this.addTotalRow(context.getString(R.string.pay_type_masterCard), String.valueOf(0), TextFormat.formatAmount(0.0));
        this.addTotalRow(context.getString(R.string.pay_type_discover), String.valueOf(0), TextFormat.formatAmount(0.0));
        this.addTotalRow(context.getString(R.string.pay_type_americanExpress), String.valueOf(0), TextFormat.formatAmount(0.0));
        StringBuilder line = new StringBuilder();
        // The rule is exactly lineWidth dashes, so it matches the width of the rows built by
        // addTotalRow.
        for (int i = 0; i < lineWidth; i++)
            line.append("-");
        lines.add(new TextLine(this.lineFormat, this.printer, line.toString(), this.type));
        this.addTotalRow(context.getString(R.string.subTotal), String.valueOf(0), TextFormat.formatAmount(0.0));
        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));
        this.addHeaderRow();
        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));
        // A single Clock.now() value feeds both lines, so the date and time printed always agree
        // with each other.
        Date now = Clock.now();
        this.lines.add(new TextLine(this.lineFormat, this.printer, TextUtil.joinStrings(context.getString(R.string.Date), ": ", DATE_FORMAT.format(now)), this.type));
        this.lines.add(new TextLine(this.lineFormat, this.printer, TextUtil.joinStrings(context.getString(R.string.Time), ": ", TIME_FORMAT.format(now)), this.type));
        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));
        this.lines.add(new TextLine(this.printer, this.lineFormat, TextFormat.padText(context.getString(R.string.Credit_Card_Authorization), this.lineWidth, true), this.type, false));
        this.lines.add(new TextLine(this.printer, this.lineFormat, TextFormat.padText(context.getString(R.string.Total_Ammount_with_tip), this.lineWidth, true), this.type, false));
        this.lines.add(new TextLine(this.lineFormat, this.printer, "\n", this.type));

        // POSNET_P gets three blank lines where other models get SimpleCommand(3).
        if (printer.printerModel != PrinterModel.POSNET_P) lines.add(new SimpleCommand(3, printer));
        if (printer.printerModel == PrinterModel.POSNET_P) {
            lines.add(new TextLine(lineFormat, printer, "\n", type));
            lines.add(new TextLine(lineFormat, printer, "\n", type));
            lines.add(new TextLine(lineFormat, printer, "\n", type));
        }
        this.lines.add(new ReceiptPrintTask(this.order, this.printer, PrintJobType.credit_card_confirmation));
        return null;
    }
}
