/*
 * Builds the print job for a card-points slip from an order, a card location, a points discount
 * and an amount. buildCardPointsReceipt first settles the layout fields, then fills one list in
 * fixed order: a FiscalCommand, one slip body (two for a return), and a closing
 * FiscalReceiptCommand. Every body message reads the same fontSize, indent and lineKind fields, so
 * the layout has to be settled before any message is built. The list is wrapped in a PrintJob and
 * returned.
 */
package receipt;

import android.text.TextUtils;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Discount;
import app.model.Location;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.printer.job.ModeCommand;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import app.model.TextUtil;
import time.Clock;

import java.util.ArrayList;
import java.util.LinkedList;

public final class CardPointsReceipt {
    public final PrintJobType lineKind = PrintJobType.card_points;
    /**
     * Default layout for non-compact printers. The build method overwrites these fields on the
     * instance, so a second build on the same object keeps the compact values.
     */
    public int fontSize = 200;
    public int spacing = 0;
    public int indent = 0;
    /**
     * Width in characters, used both to pad the header and to wrap the coupon text.
     */
    public int maxLineLength = 38;
    public final Order sale;
    public final PosApplication context;
    public final Discount cardPoints;
    public final Location card;
    /**
     * Printed with TextFormat.formatDecimal under a label that depends on isReturn.
     */
    public final double amount;
    public final boolean isReturn;
    public final Receipt2 printerConfig;

    public CardPointsReceipt(Receipt2 printerConfig, Order sale, Location card, Discount cardPoints, double amount, PosApplication context, boolean isReturn) {
        this.printerConfig = printerConfig;
        this.sale = sale;
        this.card = card;
        this.context = context;
        this.cardPoints = cardPoints;
        this.isReturn = isReturn;
        this.amount = amount;
    }

    public PrintJob buildCardPointsReceipt() {
        // Compact metrics apply when config item 26 is present or the model is THERMAL. For
        // example, a thermal printer gets font 22, spacing 2, indent 14 and a 31-character width.
        if (printerConfig.hasItem(26) || printerConfig.printerModel == PrinterModel.THERMAL) {
            this.fontSize = 22;
            this.spacing = 2;
            this.indent = 14;
            this.maxLineLength = 31;
        }
        LinkedList printMessages = new LinkedList();
        // The opening fiscal command is added once, before the copy loop, and the closing
        // FiscalReceiptCommand once after it, so both copies of a return share one opening and one
        // closing.
        printMessages.add(new FiscalCommand(this.sale, this.printerConfig));
        // A return prints the receipt twice
        int copies = isReturn ? 2 : 1;
        for (int copy = 0; copy < copies; copy++) {
            printMessages.add(new OrderCommand(this.printerConfig, this.fontSize, this.spacing, this.sale, this.lineKind));
            // Header: the resource text framed by "- " and " -", then padded to maxLineLength with
            // the padding flag set to true.
            printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, TextFormat.padText("- " + TextUtil.appendResourceString(this.context, 2131953673, new StringBuilder(), " -"), this.maxLineLength, true)));
            printMessages.add(new ModeCommand(this.fontSize, this.printerConfig, this.lineKind));
            printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, this.card.displayName));
            // TextUtils.isEmpty is true for both null and "", so a card without a postcode gets no
            // ID line at all.
            if (!TextUtils.isEmpty(this.card.postcode)) {
                StringBuilder idBuilder = new StringBuilder();
                TextUtil.appendResource(this.context, 2131953580, idBuilder, " ");
                printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, idBuilder.append(this.card.postcode).toString()));
            }
            printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, this.context.getString(2131954348) + " " + this.context.getTerminalShortId()));
            printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, this.context.getString(2131952408) + " " + AppUtils.dateTimeFormat.format(Clock.now())));
            printMessages.add(new ModeCommand(this.fontSize, this.printerConfig, this.lineKind));
            StringBuilder couponBuilder = new StringBuilder();
            TextUtil.appendResource(this.context, 2131953671, couponBuilder, " ");
            // A newline is appended before the text is split at maxLineLength, and each resulting
            // piece becomes its own text message.
            String couponText = couponBuilder.append(this.cardPoints.getLabel()).append('\n').toString();
            for (String str : (ArrayList<String>) TextFormat.splitIntoLines(this.maxLineLength, couponText)) {
                printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, str));
            }
            // Both branches format the amount the same way; only the label resource differs
            // between a return and a sale.
            if (this.isReturn) {
                StringBuilder amountBuilder = new StringBuilder();
                TextUtil.appendResource(this.context, 2131953670, amountBuilder, " ");
                printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, amountBuilder.append(TextFormat.formatDecimal(this.amount)).toString()));
            } else {
                StringBuilder amountBuilder = new StringBuilder();
                TextUtil.appendResource(this.context, 2131953669, amountBuilder, " ");
                printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, amountBuilder.append(TextFormat.formatDecimal(this.amount)).toString()));
            }
            StringBuilder pointsBuilder = new StringBuilder();
            TextUtil.appendResource(this.context, 2131953672, pointsBuilder, " ");
            // The points figure printed here is the discount's discountAmount, not the amount
            // field.
            printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, pointsBuilder.append(TextFormat.formatDecimal(this.cardPoints.discountAmount)).toString()));
            printMessages.add(new ModeCommand(this.fontSize, this.printerConfig, this.lineKind));
            // Each copy ends with a non-fiscalization alert that is given no order (null).
            printMessages.add(new MibeNixAlertMessage(this.printerConfig, null, this.fontSize, this.lineKind, AlertType.nonFiscalizationAlert));
        }
        printMessages.add(new FiscalReceiptCommand(this.sale, this.printerConfig, this.lineKind));
        return new PrintJob(printMessages, 0);
    }
}
