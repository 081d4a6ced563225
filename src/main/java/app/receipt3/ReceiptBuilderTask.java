/*
 * Assembles the command queue for a short slip built from the order and the current location.
 * initMessage, called from each constructor once order and context are set, fills lines by kind.
 * Kinds 1, 2 and the default each start with a fiscal status command, SimpleCommand 1 and CutLine
 * 31, then a blank line, text wrapped to charsPerLine, another blank line, and end with
 * SimpleCommand 3 and a ReceiptPrintTask for the order. Kind 1 prints describe(order) with a
 * barcode of the order signature, kind 2 prints details(order) without barcode or final cut, and
 * the default prints the location address with a barcode of its location code.
 */
package app.receipt3;

import app.enums.PrintJobType;
import app.fiscal.commands.BarcodePrint;
import app.fiscal.commands.SimpleCommand;
import app.format.TextFormat;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.print.sub.PrinterFiscalStatusCommand;
import app.fiscal.base.ReceiptBase;
import com.galmelor.poslib.PosApplication;

import java.util.Iterator;
import java.util.LinkedList;
import app.model.TextUtil;

public final class ReceiptBuilderTask extends ReceiptBase {
    public final int kind;
    public final PosApplication context;
    /**
     * Rebuilt from scratch on every initMessage call.
     */
    public LinkedList lines;
    /**
     * Defaults match the POSNET_P setting; a printer that is not POSNET_P but has item 26 gets 183
     * and 28, and any other printer keeps 711 and 38.
     */
    public int lineWidth = 711;
    public int charsPerLine = 38;

    /**
     * context must be set before initMessage, which reads it for the location text; both branches
     * here do the same.
     */
    public ReceiptBuilderTask(int i, Order order, Receipt2 receipt2, PosApplication posApplication) {
        // Every job from this constructor is typed client_card_code, whatever i is.
        super(receipt2, PrintJobType.client_card_code);
        this.kind = i;
        switch (i) {
            case 2:
                this.order = order;
                this.context = posApplication;
                this.message = initMessage();
                return;
            default:
                this.order = order;
                this.context = posApplication;
                this.message = initMessage();
                return;
        }
    }

    public ReceiptBuilderTask(Receipt2 printer, PosApplication posApplication, int type) {
        // Type 3 gives an other job and any other type a delivery job; order is not assigned here,
        // and kind 3 runs initMessage's default branch.
        super(printer, type == 3 ? PrintJobType.other : PrintJobType.delivery);
        this.kind = type;
        switch (type) {
            case 3:
                this.context = posApplication;
                this.message = initMessage();
                return;
            default:
                this.context = posApplication;
                posApplication.getCurrentLocation();
                this.message = initMessage();
                throw null;
        }
    }

    @Override
    public final String initMessage() {
        switch (this.kind) {
            case 0:
                Receipt2 receipt2 = this.printer;
                // Width and character count are chosen before the first TextLine, since each
                // TextLine takes lineWidth and the wrapped text depends on charsPerLine.
                if (receipt2.printerModel == PrinterModel.POSNET_P) {
                    this.lineWidth = 711;
                    this.charsPerLine = 38;
                } else if (receipt2.hasItem(26)) {
                    this.lineWidth = 183;
                    this.charsPerLine = 28;
                }
                this.lines = new LinkedList();
                // Kind 0 uses the delivery type and leaves out SimpleCommand 1 and CutLine 31 for
                // POSNET_P printers.
                this.lines.add(new PrinterFiscalStatusCommand(this.order, this.printer, PrintJobType.delivery));
                Receipt2 receipt22 = this.printer;
                if (receipt22.printerModel != PrinterModel.POSNET_P) {
                    this.lines.add(new SimpleCommand(1, receipt22, PrintJobType.delivery));
                }
                Receipt2 receipt23 = this.printer;
                if (receipt23.printerModel != PrinterModel.POSNET_P) {
                    this.lines.add(new CutLine(31, receipt23));
                }
                // A header framed as "- text -", laid out by formatLine with the current
                // charsPerLine and lineWidth.
                this.lines.add(new TextLine(this.lineWidth, this.printer, ReceiptBase.formatLine(this.charsPerLine, this.lineWidth, TextUtil.appendResourceString(this.context, 2131951908, new StringBuilder("- "), " -")), this.type));
                throw null;
            case 1:
                this.lines = new LinkedList();
                this.lines.add(new PrinterFiscalStatusCommand(this.order, this.printer, this.type));
                this.lines.add(new SimpleCommand(1, this.printer, PrintJobType.other));
                this.lines.add(new CutLine(31, this.printer));
                Receipt2 receipt24 = this.printer;
                if (receipt24.printerModel == PrinterModel.POSNET_P) {
                    this.lineWidth = 711;
                    this.charsPerLine = 38;
                } else if (receipt24.hasItem(26)) {
                    this.lineWidth = 183;
                    this.charsPerLine = 28;
                }
                this.lines.add(new TextLine(this.lineWidth, this.printer, "\n", this.type));
                // Each piece from splitIntoLines becomes its own TextLine of the same width and
                // type.
                Iterator it = TextFormat.splitIntoLines(this.charsPerLine, this.context.getCurrentLocation().describe(this.order)).iterator();
                while (it.hasNext()) {
                    this.lines.add(new TextLine(this.lineWidth, this.printer, (String) it.next(), this.type));
                }
                this.lines.add(new TextLine(this.lineWidth, this.printer, "\n", this.type));
                this.lines.add(new BarcodePrint(this.order.signature, this.printer));
                this.lines.add(new CutLine(this.printer, 0, (byte) 0));
                this.lines.add(new SimpleCommand(3, this.printer));
                // Queued last, so the print event for this order and type is recorded by
                // ReceiptPrintTask kind 0 after the slip's other commands.
                this.lines.add(new ReceiptPrintTask(this.order, this.printer, this.type));
                // message stays null; the queued commands carry the content.
                return null;
            // Same sequence as kind 1, but with details(order) and no barcode or trailing CutLine.
            case 2:
                this.lines = new LinkedList();
                this.lines.add(new PrinterFiscalStatusCommand(this.order, this.printer, this.type));
                this.lines.add(new SimpleCommand(1, this.printer, PrintJobType.other));
                this.lines.add(new CutLine(31, this.printer));
                Receipt2 receipt25 = this.printer;
                if (receipt25.printerModel == PrinterModel.POSNET_P) {
                    this.lineWidth = 711;
                    this.charsPerLine = 38;
                } else if (receipt25.hasItem(26)) {
                    this.lineWidth = 183;
                    this.charsPerLine = 28;
                }
                this.lines.add(new TextLine(this.lineWidth, this.printer, "\n", this.type));
                Iterator it2 = TextFormat.splitIntoLines(this.charsPerLine, this.context.getCurrentLocation().details(this.order)).iterator();
                while (it2.hasNext()) {
                    this.lines.add(new TextLine(this.lineWidth, this.printer, (String) it2.next(), this.type));
                }
                this.lines.add(new TextLine(this.lineWidth, this.printer, "\n", this.type));
                this.lines.add(new SimpleCommand(3, this.printer));
                this.lines.add(new ReceiptPrintTask(this.order, this.printer, this.type));
                return null;
            default:
                this.lines = new LinkedList();
                this.lines.add(new PrinterFiscalStatusCommand(this.order, this.printer, this.type));
                this.lines.add(new SimpleCommand(1, this.printer, PrintJobType.other));
                this.lines.add(new CutLine(31, this.printer));
                Receipt2 receipt26 = this.printer;
                if (receipt26.printerModel == PrinterModel.POSNET_P) {
                    this.lineWidth = 711;
                    this.charsPerLine = 38;
                } else if (receipt26.hasItem(26)) {
                    this.lineWidth = 183;
                    this.charsPerLine = 28;
                }
                this.lines.add(new TextLine(this.lineWidth, this.printer, "\n", this.type));
                Iterator it3 = TextFormat.splitIntoLines(this.charsPerLine, this.context.getCurrentLocation().address).iterator();
                while (it3.hasNext()) {
                    this.lines.add(new TextLine(this.lineWidth, this.printer, (String) it3.next(), this.type));
                }
                this.lines.add(new TextLine(this.lineWidth, this.printer, "\n", this.type));
                // The barcode encodes the current location's code instead of an order value.
                this.lines.add(new BarcodePrint(this.context.getCurrentLocation().locationCode, this.printer));
                this.lines.add(new CutLine(this.printer, 0, (byte) 0));
                this.lines.add(new SimpleCommand(3, this.printer));
                this.lines.add(new ReceiptPrintTask(this.order, this.printer, this.type));
                return null;
        }
    }
}
