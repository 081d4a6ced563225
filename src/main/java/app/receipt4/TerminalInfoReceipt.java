/*
 * Assembles print elements for either an order receipt or a terminal-information slip, kept as one
 * ordered list. Each layout starts with a PrinterFiscalStatusCommand, follows with text rows and
 * four blank lines, and ends with a ReceiptPrintTask. The mode field picks the layout: 0 prints
 * the location's standard receipt text for the order, 1 its alternative receipt text, and any
 * other value, such as the 2 set by the app-only constructor, the terminal details. Both
 * constructors set the fields that initMessage reads before calling it.
 */
package app.receipt4;

import app.fiscal.base.ReceiptBase;

import android.content.Context;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Location;
import app.model.Order;
import app.model.Receipt2;
import app.model.User2;
import app.print.sub.PrinterFiscalStatusCommand;
import app.receipt3.ReceiptPrintTask;
import app.receipt3.TextLine;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import java.util.ArrayList;
import java.util.LinkedList;
import app.model.TextUtil;

public final class TerminalInfoReceipt extends ReceiptBase {

    public final PosApplication app;
    /**
     * Print elements in the order they are sent; it holds status commands and the final print task
     * as well as TextLine rows.
     */
    public LinkedList lines;

    public final int mode;

    /**
     * Terminal-info constructor: mode 2 matches neither 0 nor 1, so initMessage takes its last
     * branch.
     */
    public TerminalInfoReceipt(Receipt2 printer, PosApplication app) {
        super(printer, PrintJobType.other);
        this.mode = 2;
        this.app = app;
        this.initMessage();
        this.message = null;
    }

    /**
     * Order constructor: mode 0 or 1 selects the receipt text, while any other value still leads
     * to the terminal-details layout.
     */
    public TerminalInfoReceipt(int mode, Order order, Receipt2 printer, PosApplication app) {
        super(printer, PrintJobType.client_card_code);
        this.mode = mode;
        if (mode == 0) {
            this.order = order;
            this.app = app;
            this.initMessage();
            // initMessage does not assign message and returns null in every branch, so message
            // ends up null after construction.
            this.message = null;
        } else {
            this.order = order;
            this.app = app;
            this.initMessage();
            this.message = null;
        }

    }

    @Override
    public final String initMessage() {
        if(this.mode == 0){
            this.lines = new LinkedList();
            this.lines.add(new PrinterFiscalStatusCommand(order,printer, this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));

            // The location formats the whole order as a single text, which splitIntoLines splits
            // at width 38; each piece becomes its own TextLine 711 wide.
            for (String line : (ArrayList<String>) TextFormat.splitIntoLines(38, app.getCurrentLocation().formatReceipt(order))) {
                this.lines.add(new TextLine(711, printer, line, this.type));
            }

            // Four blank rows separate the content from the ReceiptPrintTask that ends the list.
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new ReceiptPrintTask(this.order, printer, this.type));

            return null;
        } else if (this.mode == 1) {
            this.lines = new LinkedList();
            this.lines.add(new PrinterFiscalStatusCommand(order,printer, this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));

            // Same sequence as mode 0, except that the text comes from the location's alternative
            // receipt format.
            for (String line : (ArrayList<String>) TextFormat.splitIntoLines(38, app.getCurrentLocation().formatAlternativeReceipt(order))) {
                this.lines.add(new TextLine(711, printer, line, this.type));
            }

            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new ReceiptPrintTask(this.order, printer, this.type));

            return null;
        } else {
            Location location = app.getCurrentLocation();
            User2 cashier = app.getCurrentCashier();
            Context appContext = app;
            this.lines = new LinkedList();
            // The status command here is given PrintJobType.other directly, rather than the
            // this.type used by the other rows.
            this.lines.add(new PrinterFiscalStatusCommand(order, printer, PrintJobType.other));
            // The terminal_info string is wrapped as "- text -" before formatHeading lays it out
            // with 38 and 711.
            this.lines.add(new TextLine(711, printer, ReceiptBase.formatHeading(38, 711, TextUtil.appendResourceString(app, R.string.terminal_info, new StringBuilder("- "), " -")), this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));

            // Label and value rows use the TextLine constructor that takes the printer first; the
            // POS id is the fixed text POSNET-P.
            this.lines.add(new TextLine(printer, 711, appContext.getString(R.string.pos_id), "POSNET-P", this.type));
            this.lines.add(new TextLine(printer, 711, appContext.getString(R.string.report_time), AppUtils.currentDateTime(), this.type));
            // A null location prints the unknown resource string for both the location and the
            // phone row, and a null cashier does the same for the cashier row.
            this.lines.add(new TextLine(printer, 711, appContext.getString(R.string.location), location == null ? appContext.getString(R.string.unknown) : location.displayName, this.type));
            this.lines.add(new TextLine(printer, 711, appContext.getString(R.string.phone), location == null ? appContext.getString(R.string.unknown) : location.phone, this.type));
            this.lines.add(new TextLine(printer, 711, appContext.getString(R.string.cashier), cashier == null ? appContext.getString(R.string.unknown) : cashier.getDisplayName(), this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new TextLine(711, printer, "\n", this.type));
            this.lines.add(new ReceiptPrintTask(this.order, this.printer, this.type));

            return null;
        }
    }

}
