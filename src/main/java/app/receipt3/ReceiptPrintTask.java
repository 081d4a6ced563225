/*
 * Print task whose only work is in the callbacks after the printer job finishes. Kind 0, from the
 * three-argument constructor, saves a print event for the order with a status code chosen from the
 * result and the document type. Kind 1, from the layout constructor, posts CallbackAction 18 on
 * the default EventBus after a credit card confirmation. Both kinds show a non-fiscalization alert
 * when the response cannot be read, and both report every response as success.
 */
package app.receipt3;

import app.actions.CallbackAction;
import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import org.greenrobot.eventbus.EventBus;
import app.format.PrintLayout;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.fiscal.base.ReceiptBase;
import commands.ErrorHandler;
import commands.Printable;
import time.Clock;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

public final class ReceiptPrintTask extends ReceiptBase implements Printable, ErrorHandler {
    /**
     * 0 from the first constructor, 1 from the layout constructor; it picks the branch in each
     * callback.
     */
    public final int kind;

    public ReceiptPrintTask(Order order, Receipt2 receipt2, PrintJobType printJobType) {
        super(receipt2, printJobType);
        this.kind = 0;
        this.order = order;
        this.message = "";
    }

    public ReceiptPrintTask(Receipt2 receipt2, PrintLayout printLayout, Order order, PrintJobType printJobType) {
        super(receipt2, printJobType);
        this.kind = 1;
        this.order = order;
        this.message = "";
    }

    @Override
    public final String initMessage() {
        return "";
    }

    @Override
    public final void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        switch (this.kind) {
            case 0:
                super.onPostExecute(operationResult, str, posApplication, printJob);
                // Printable documents get status 1 on SUCCESS and 2 otherwise; without an order
                // nothing is saved.
                if (PrinterUtils.isPrintableDocument(this.type)) {
                    if (this.order != null) {
                        app.model.PrintJob createPrintEvent = PrinterUtils.createPrintEvent(posApplication, this.printer, printJob, this.order, this.type);
                        if (operationResult == OperationResult.SUCCESS) {
                            createPrintEvent.receiptStatus = 1;
                        } else {
                            createPrintEvent.receiptStatus = 2;
                        }
                        createPrintEvent.save(Clock.now());
                    }
                } else if (this.type == PrintJobType.receipt && this.order != null) {
                    app.model.PrintJob createPrintEvent2 = PrinterUtils.createPrintEvent(posApplication, this.printer, printJob, this.order, this.type);
                    if (operationResult == OperationResult.SUCCESS) {
                        createPrintEvent2.receiptStatus = 5;
                    } else {
                        createPrintEvent2.receiptStatus = 2;
                    }
                    createPrintEvent2.save(Clock.now());
                }
                return;
            default:
                super.onPostExecute(operationResult, str, posApplication, printJob);
                // The superclass handling runs for every type; only credit_card_confirmation also
                // posts the callback.
                if (this.type == PrintJobType.credit_card_confirmation) {
                    EventBus.getDefault().post(new CallbackAction(18));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication posApplication, PrintJob printJob, Receipt2 receipt2) {
        switch (this.kind) {
            case 0:
                super.onUnableToReadResponse(posApplication, printJob, receipt2);
                Order order = this.order;
                // With no order the alert is skipped and only the superclass handling remains.
                if (order != null) {
                    PrinterUtils.showFiscalAlert(order, printJob, receipt2, posApplication, AlertType.nonFiscalizationAlert);
                    return;
                }
                return;
            default:
                super.onUnableToReadResponse(posApplication, printJob, receipt2);
                Order order2 = this.order;
                if (order2 != null) {
                    PrinterUtils.showFiscalAlert(order2, printJob, receipt2, posApplication, AlertType.nonFiscalizationAlert);
                    return;
                }
                return;
        }
    }

    @Override
    public final OperationResult processResponse(String str, PosApplication posApplication) {
        // Both kinds treat any response as SUCCESS.
        switch (this.kind) {
            case 1:
                return OperationResult.SUCCESS;
            default:
                return OperationResult.SUCCESS;
        }
    }
}
