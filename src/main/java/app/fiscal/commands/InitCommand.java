/*
 * Builds the printer init command, whose bm field is 1 when an order is given and 0 otherwise.
 * Failed results are passed to the fiscal update handler.
 */
package app.fiscal.commands;

import app.model.Order;
import app.model.Receipt2;

import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.model.TextUtil;

public final class InitCommand extends ReceiptBase {
    public Order orderRef;
    public final boolean noOrder;

    // Constructs an InitCommand with an order
    public InitCommand(Order order, Receipt2 printer) {
        super(printer, PrintJobType.receipt);
        this.noOrder = false;
        this.orderRef = order;
        // noOrder must be set before this call because the message reads it.
        this.message = initMessage();
    }

    // Constructs an InitCommand without an order
    public InitCommand(Receipt2 printer) {
        super(printer, PrintJobType.receipt);
        // orderRef stays null here, so a failed result hands a null order to handleFiscalUpdate.
        this.noOrder = true;
        this.message = initMessage();
    }

    // Initializes the command message
    @Override
    public final String initMessage() {
        return TextUtil.appendAndBuild(new StringBuilder("trinit\tbm"), "\t", !noOrder ? 1 : 0);
    }

    // Handles post-execution logic
    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication context, PrintJob printJob) {
        super.onPostExecute(result, response, context, printJob);
        if (result == OperationResult.FAILED) {
            // Passes false as the failure flag, since this command sets no flag of its own.
            PrinterUtils.handleFiscalUpdate(response, orderRef, result, context, printer, type, printJob, false);
        }
    }
}
