/*
 * Sends one of two commands built from a payload, chosen by mode. The order constructor sets mode
 * 0 and sends "j" plus the payload with the base timeout; on a failed print or an unreadable reply
 * it also reports through PrinterUtils. The payload-only constructor sets mode 1 and sends
 * "qBR:1:10:0:" plus the payload with a timeout of 200, using only the base handling. mode is
 * assigned before initMessage, which switches on it.
 */
package app.printing.request;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.model.Order;
import app.model.Receipt2;

import app.print.helpers.PrinterUtils;

import app.printing.base.FiscalCommand;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

public final class StatusRequest extends FiscalCommand {
    public final int mode;
    public final String payload;

    public StatusRequest(Receipt2 receipt2, Order order, String payload) {
        super(receipt2, PrintJobType.receipt);
        this.mode = 0;
        this.order = order;
        this.payload = payload;
        this.message = initMessage();
    }

    public StatusRequest(String payload, Receipt2 receipt2) {
        super(receipt2, PrintJobType.other);
        this.mode = 1;
        this.payload = payload;
        this.message = initMessage();
    }

    public long getResponseTimeout() {
        switch (this.mode) {
            case 1:
                return 200;
            default:
                return super.getResponseTimeout();
        }
    }

    /**
     * Any mode other than 0 takes the "qBR" form.
     */
    public final String initMessage() {
        switch (this.mode) {
            case 0:
                return "j" + this.payload;
            default:
                return "qBR:1:10:0:" + this.payload;
        }
    }

    public void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(operationResult, str, posApplication, printJob);
                if (operationResult == OperationResult.FAILED) {
                    Order order = this.order;
                    if (order != null) {
                        // Only a FAILED result with a non-null order reaches handleFiscalUpdate,
                        // always with false as the last flag.
                        PrinterUtils.handleFiscalUpdate(str, order, operationResult, posApplication, this.printer, this.type, printJob, false);
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onPostExecute(operationResult, str, posApplication, printJob);
                return;
        }
    }

    public void onUnableToReadResponse(PosApplication posApplication, PrintJob printJob, Receipt2 receipt2) {
        switch (this.mode) {
            case 0:
                super.onUnableToReadResponse(posApplication, printJob, receipt2);
                // Mode 0 raises the fiscalization alert after the base handling, passing
                // this.order even when it is null.
                PrinterUtils.showFiscalAlert(this.order, printJob, receipt2, posApplication, AlertType.fiscalizationAlert);
                return;
            default:
                super.onUnableToReadResponse(posApplication, printJob, receipt2);
                return;
        }
    }
}
