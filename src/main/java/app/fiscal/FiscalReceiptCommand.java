/*
 * Runs a fiscal receipt as a print job with an empty message and accepts every response as
 * SUCCESS. After the base post-processing, onPostExecute records a print event for the order when
 * the job type is printable, marking it printed or failed from the result. An unreadable reply
 * raises a non-fiscalization alert instead.
 */
package app.fiscal;

import commands.ErrorHandler;
import commands.Printable;
import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.printer.base.BasePrintJob;
import app.print.helpers.PrinterUtils;
import time.Clock;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

public final class FiscalReceiptCommand extends BasePrintJob
    implements Printable, ErrorHandler
{
    public FiscalReceiptCommand(Order order, Receipt2 printer, PrintJobType type) {
        super(printer, type);
        this.order = order;
        message = "";
    }

    @Override
    public boolean isRepeatable() { return false; }
    
    @Override
    public String initMessage() { return ""; }
    
    @Override
    public void onPostExecute(OperationResult result, String data,
            PosApplication app, PrintJob job)
    {
        super.onPostExecute(result, data, app, job);
        // Without an order there is nothing to attach the event to, so only the base handling
        // runs.
        if (order == null) return;
        if (PrinterUtils.isPrintableDocument(type)) {
            var printJob = PrinterUtils.createPrintEvent(app, printer, job, order, type);
            // 1 = printed, 2 = failed
            if (result == OperationResult.SUCCESS) {
                printJob.receiptStatus = 1;
            } else {
                // Any result other than SUCCESS, including UNKNOWN, is stored as failed.
                printJob.receiptStatus = 2;
            }
            printJob.save(Clock.now());
        }
    }

    @Override
    public void onUnableToReadResponse(PosApplication app, PrintJob job,
            Receipt2 printer)
    {
        super.onUnableToReadResponse(app, job, printer);
        PrinterUtils.showFiscalAlert(order, job, printer, app,
            AlertType.nonFiscalizationAlert);
    }
    
    @Override
    public OperationResult processResponse(String data, PosApplication app) {
        return OperationResult.SUCCESS;
    }

}
