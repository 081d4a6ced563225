/*
 * Sends a discount-bill command for one receipt number to the fiscal printer and reacts to its
 * reply. processResponse flags the device code ?2106 as a fiscal failure. onPostExecute forwards
 * that flag with a failed result to PrinterUtils.handleFiscalUpdate, and an unreadable reply
 * raises a fiscalization alert for the order.
 */
package app.fiscal.commands;

import app.model.Order;
import app.model.Receipt2;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.model.TextUtil;

public final class DiscountBillCommand extends ReceiptBase {
    public boolean fiscalFailed = false;
    public final int receiptNumber;

    public DiscountBillCommand(int receiptNumber, Order order, Receipt2 printer) {
        super(printer, PrintJobType.receipt);
        this.order = order;
        this.receiptNumber = receiptNumber;
        // Runs after order and receiptNumber are set, because the message is built from
        // receiptNumber.
        this.message = initMessage();
    }

    @Override
    public final Order getOrder() {
        return order;
    }

    @Override
    public final String initMessage() {
        return TextUtil.appendAndBuild(new StringBuilder("trdiscntbill\trw"), "\trd1\t", receiptNumber);
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication context, PrintJob printJob) {
        super.onPostExecute(result, response, context, printJob);
        // Only failed results reach the fiscal update handler, and fiscalFailed tells it whether
        // the failure came from the ?2106 code.
        if (result == OperationResult.FAILED) {
            PrinterUtils.handleFiscalUpdate(response, order, result, context, printer, type, printJob, fiscalFailed);
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 printer) {
        super.onUnableToReadResponse(context, printJob, printer);
        PrinterUtils.showFiscalAlert(order, printJob, printer, context, AlertType.fiscalizationAlert);
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication context) {
        // A reply containing ?2106 fails at once, skipping the base checks, and marks fiscalFailed
        // for onPostExecute.
        if (response.contains("?2106")) {
            fiscalFailed = true;
            return OperationResult.FAILED;
        }
        return super.processResponse(response, context);
    }
}
