/*
 * Builds a points-card slip as an ordered LinkedList of printer commands in lines: a fiscal status
 * command, then one or two identical copies of the slip, then one ReceiptPrintTask. The
 * constructor stores the order, card, discount, amount and duplicate flag before calling
 * initMessage, because initMessage reads all of them. The printer model sets the line format, the
 * wrap width, and which commands appear. For POSNET_P these are blank feed lines; other models get
 * SimpleCommand and CutLine entries. The text message is left null, so the printable output lives
 * only in lines.
 */
package app.receipt3;

import app.R;
import android.text.TextUtils;

import app.enums.PrintJobType;
import app.fiscal.commands.SimpleCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Discount2;
import app.model.Location;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.print.sub.PrinterFiscalStatusCommand;
import com.galmelor.poslib.PosApplication;

import java.util.LinkedList;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;
import time.Clock;

public final class CardPointsReceipt extends ReceiptBase {

    public final Discount2 points;
    public final Location card;
    public final PosApplication context;
    public final boolean doubled;
    public final double amount;
    /**
     * Keeps 711 and 38 unless initMessage finds a model other than POSNET_P that has item 26,
     * which switches all three to 183 and 28.
     */
    public int lineFormat = 711;
    public int textFormat = 711;
    public int lineWidth = 38;
    /**
     * Filled by initMessage in print order; callers must read it only after construction.
     */
    public LinkedList lines;

    public CardPointsReceipt(Receipt2 printer, Order order, Location card, Discount2 p,
        double amount, PosApplication app, boolean duplicate) {
        super(printer, PrintJobType.card_points);
        this.order = order;
        this.card = card;
        this.context = app;
        this.points = p;
        this.doubled = duplicate;
        this.amount = amount;
        // Runs after every field it reads has been assigned; moving it above those assignments
        // would build the slip from null or zero values.
        initMessage();
        this.message = null;
    }


    @Override
    public final String initMessage() {
        // A model other than POSNET_P without item 26 keeps the 711/38 defaults.
        if (printer.printerModel == PrinterModel.POSNET_P) {
            lineFormat = 711;
            textFormat = 711;
            lineWidth = 38;
        } else if (printer.hasItem(26)) {
            lineFormat = 183;
            textFormat = 183;
            lineWidth = 28;
        }
        lines = new LinkedList();
        if (printer.printerModel != PrinterModel.POSNET_P) lines.add(new SimpleCommand(1, printer, type));
        lines.add(new PrinterFiscalStatusCommand(order, printer, type));
        // The duplicate flag has two effects: two full copies are printed, and it picks the label
        // used for the amount line below.
        int copies = doubled ? 2 : 1;
        for (int i = 0; i<copies; i++) {
            if (printer.printerModel != PrinterModel.POSNET_P) lines.add(new CutLine(0x1f, printer));

            // The header is the Print_AddCard string wrapped as "- text -" and laid out to
            // lineWidth by ReceiptBase.formatLine.
            lines.add(new TextLine(textFormat, printer, ReceiptBase.formatLine(lineWidth, textFormat, TextUtil.appendResourceString(context, R.string.Print_AddCard, new StringBuilder("- "), " -")), type));
            lines.add(new TextLine(lineFormat, printer, "\n", type));
            lines.add(new TextLine(textFormat, printer, card.displayName, type));
            // TextUtils.isEmpty is true for both null and "", so in either case the postcode row
            // is left out entirely.
            if (!TextUtils.isEmpty(card.postcode)) {
                StringBuilder postcodeLine = new StringBuilder();
                TextUtil.appendResource(context, R.string.language_accounts_receivable_number, postcodeLine, " ");
                lines.add(new TextLine(textFormat, printer, postcodeLine.append(card.postcode).toString(), type));
            }
            lines.add(new TextLine(textFormat, printer, context.getString(R.string.terminal)+" "+context.getTerminalShortId(), type));
            // Clock.now() is read once per copy, so the two copies of a duplicate slip each carry
            // their own timestamp.
            lines.add(new TextLine(textFormat, printer, context.getString(R.string.dateTime)+" "+AppUtils.dateTimeFormat.format(Clock.now()), type));
            lines.add(new TextLine(lineFormat, printer, "\n", type));
            StringBuilder codeLine = new StringBuilder();
            TextUtil.appendResource(context, R.string.drawer_deposit_details, codeLine, " ");
            // The label, the code and a trailing newline are joined first, then wrapped into rows
            // of at most lineWidth characters, so a long code spills onto extra lines.
            for (String r :TextFormat.splitIntoLines(lineWidth, codeLine.append(points.getCode()).append('\n').toString()))
                lines.add(new TextLine(textFormat, printer, r, type));
            // With doubled set, the amount is labelled with refund_myCredit; otherwise it is
            // labelled with drawer_deposit_runningBalance. The value printed is the same
            // constructor amount in both cases.
            if (doubled) {
                StringBuilder balanceLine = new StringBuilder();
                TextUtil.appendResource(context, R.string.refund_myCredit, balanceLine, " ");
                lines.add(new TextLine(textFormat, printer, balanceLine.append(TextFormat.formatDecimal(amount)).toString(), type));
            } else {
                StringBuilder balanceLine = new StringBuilder();
                TextUtil.appendResource(context, R.string.drawer_deposit_runningBalance, balanceLine, " ");
                lines.add(new TextLine(textFormat, printer, balanceLine.append(TextFormat.formatDecimal(amount)).toString(), type));
            }
            StringBuilder pointsLine = new StringBuilder();
            TextUtil.appendResource(context, R.string.drawer_deposit_amount, pointsLine, " ");
            lines.add(new TextLine(textFormat, printer, pointsLine.append(TextFormat.formatDecimal(points.amount)).toString(), type));
            lines.add(new TextLine(lineFormat, printer, "\n", type));
            // The two branches are exclusive: POSNET_P gets four blank lines as its end-of-copy
            // feed, and every other model gets SimpleCommand(3) instead.
            if (printer.printerModel != PrinterModel.POSNET_P) lines.add(new SimpleCommand(3, printer));
            if (printer.printerModel == PrinterModel.POSNET_P) {
                lines.add(new TextLine(lineFormat, printer, "\n", type));
                lines.add(new TextLine(lineFormat, printer, "\n", type));
                lines.add(new TextLine(lineFormat, printer, "\n", type));
                lines.add(new TextLine(lineFormat, printer, "\n", type));
            }
        }
        // Added once, after the loop, so both copies are queued before the single print task.
        lines.add(new ReceiptPrintTask(order, printer, type));
        return null;
    }
}
