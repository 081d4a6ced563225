/*
 * Print command with an empty message that records a print event for its order once a job has run,
 * saving it with the current clock time. The status written depends on the job type and on whether
 * the result was SUCCESS. When the order is null, no event is recorded.
 */
package app.receipt5;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.factories.escpos.EscPosCommand;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import commands.ErrorHandler;
import app.print.helpers.PrinterUtils;
import app.model.Order;
import app.model.Receipt2;
import time.Clock;

public final class OrderPrintMessage extends EscPosCommand
        implements ErrorHandler {

    public OrderPrintMessage(Order order, Receipt2 printer, PrintJobType type) {
        super(printer, type);
        this.message = "";
        this.order = order;
    }

    @Override
    public final String initMessage() {
        return "";
    }

    @Override
    public final void onPostExecute(OperationResult res, String result, PosApplication context,
                              PrintJob pj) {
        super.onPostExecute(res, result, context, pj);
        // Printable document types are tested first, so the receipt branch runs only for a receipt
        // type that isPrintableDocument rejects. Any other type records nothing.
        if (PrinterUtils.isPrintableDocument(type)) {

            if (order == null)
                return;

            app.model.PrintJob evt = PrinterUtils.createPrintEvent(context,
                    printer, pj, order, type);
            // Success stores 1 here and 5 in the receipt branch, and any other result stores 2 in
            // both.
            if (res == OperationResult.SUCCESS)
                evt.receiptStatus = 1;
            else
                evt.receiptStatus = 2;

            evt.save(Clock.now());

        } else if (type == PrintJobType.receipt) {

            if (order == null)
                return;
            app.model.PrintJob evt = PrinterUtils.createPrintEvent(context,
                    printer, pj, order, type);
            if (res == OperationResult.SUCCESS)
                evt.receiptStatus = 5;
            else
                evt.receiptStatus = 2;
            evt.save(Clock.now());
        }
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication c) {
        return OperationResult.SUCCESS;
    }
}
