/*
 * Prints an order's receipt in one of two modes fixed by the constructor, and each override
 * branches on that mode. Mode 1 sends "E", waits up to 600 instead of the inherited 100, reads the
 * ACK/NAK reply through FiscalCommand and hands the outcome to PrinterUtils.handleFiscalUpdate.
 * Mode 0 sends nothing and treats every reply as SUCCESS. For printable document types with an
 * order, mode 0 saves an app.model.PrintJob record with the outcome. Both modes show an alert when
 * the reply cannot be read: fiscalization for mode 1, non-fiscalization for mode 0.
 */
package app.printing.base;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.ErrorHandler;
import commands.Printable;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.print.helpers.PrinterUtils;

import app.model.Order;
import app.model.Receipt2;

import time.Clock;

public final class FiscalReceiptCommand extends FiscalCommand implements Printable, ErrorHandler {
    // 1: fiscal receipt, 0: non-fiscal printout.
    public final int mode;
    
    /**
     * Fiscal constructor: the job type is always receipt, and "E" is the message that getBytes
     * frames and sends.
     */
    public FiscalReceiptCommand(final Order order, final Receipt2 receipt) {
        super(receipt, PrintJobType.receipt);
        this.mode = 1;
        this.order = order;
        this.message = "E";
    }
    
    /**
     * Non-fiscal constructor: with an empty message getBytes returns no bytes, and the caller
     * chooses the job type.
     */
    public FiscalReceiptCommand(final Order order, final Receipt2 receipt, final PrintJobType type) {
        super(receipt, type);
        this.mode = 0;
        this.message = "";
        this.order = order;
    }
    
    @Override
    public long getResponseTimeout() {
        switch (this.mode) {
            case 1:
                return 600L;
            default:
                return super.getResponseTimeout();
        }
    }
    
    @Override
    public final String initMessage() {
        // Mirrors the messages the constructors set, so any mode other than 0 gets "E".
        switch (this.mode) {
            case 0:
                return "";
            default:
                return "E";
        }
    }
    
    @Override
    public final void onPostExecute(final OperationResult operationResult, final String s, final PosApplication posApplication, final PrintJob printJob) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(operationResult, s, posApplication, printJob);
                printJob.getClass();
                // A app.model.PrintJob is saved only for printable document types that have an order.
                // Status is 1 on SUCCESS and 2 on any other result.
                if (PrinterUtils.isPrintableDocument(this.type)) {
                    final Order order = this.order;
                    if (order != null) {
                        final app.model.PrintJob printEvent = PrinterUtils.createPrintEvent(posApplication, this.printer, printJob, order, this.type);
                        if (operationResult == OperationResult.SUCCESS) {
                            printEvent.receiptStatus = 1;
                        }
                        else {
                            printEvent.receiptStatus = 2;
                        }
                        printEvent.save(Clock.now());
                    }
                }
                return;
            default:
                // In mode 1 the fiscal update runs for any result, success or not, as long as an
                // order is set.
                super.onPostExecute(operationResult, s, posApplication, printJob);
                final Order order = this.order;
                if (order != null) {
                    PrinterUtils.handleFiscalUpdate(s, order, operationResult, posApplication, this.printer, this.type, printJob, false);
                }
                return;
        }
    }
    
    @Override
    public final void onUnableToReadResponse(final PosApplication posApplication, final PrintJob printJob, final Receipt2 receipt) {
        switch (this.mode) {
            case 0:
                super.onUnableToReadResponse(posApplication, printJob, receipt);
                PrinterUtils.showFiscalAlert(this.order, printJob, receipt, posApplication, AlertType.nonFiscalizationAlert);
                return;
            default:
                super.onUnableToReadResponse(posApplication, printJob, receipt);
                PrinterUtils.showFiscalAlert(this.order, printJob, receipt, posApplication, AlertType.fiscalizationAlert);
                return;
        }
    }
    
    @Override
    public OperationResult processResponse(final String s, final PosApplication posApplication) {
        // Mode 0 never inspects the reply, while mode 1 yields UNKNOWN, SUCCESS or FAILED from the
        // last ACK or NAK.
        switch (this.mode) {
            case 0:
                return OperationResult.SUCCESS;
            default:
                return super.processResponse(s, posApplication);
        }
    }
}
