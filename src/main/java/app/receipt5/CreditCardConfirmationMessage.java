/*
 * Print command for a credit card confirmation that sends no text of its own and carries the
 * Payment it confirms and the Order it belongs to. After a job runs, the base handling completes
 * first and then a CallbackAction is posted on the default EventBus. When the printer's reply
 * cannot be read, a non-fiscalization alert is shown for the order. Any reply is reported as
 * success.
 */
package app.receipt5;

import app.actions.CallbackAction;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.factories.escpos.EscPosCommand;
import app.model.Payment;
import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import org.greenrobot.eventbus.EventBus;
import commands.ErrorHandler;
import handlers.PaymentProvider;
import app.print.helpers.PrinterUtils;
import app.model.Order;
import app.model.Receipt2;

public final class CreditCardConfirmationMessage extends EscPosCommand implements ErrorHandler, PaymentProvider {

    public final Payment payment;

    @Override
    public final Payment getPayment() {
        return payment;
    }

    public CreditCardConfirmationMessage(Receipt2 printer, Payment payment, Order order) {
        super(printer, PrintJobType.credit_card_confirmation);
        this.payment = payment;
        this.order = order;
        this.message = "";
    }

    @Override
    public final String initMessage() {
        return "";
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication c, PrintJob pj) {
        super.onPostExecute(result, response, c, pj);
        // The constructor fixes the type to credit_card_confirmation, so the event is posted
        // unless the type is changed after construction.
        if (type == PrintJobType.credit_card_confirmation) {
            EventBus.getDefault().post(new CallbackAction(18));
        }
    }



    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob pj, Receipt2 printer) {
        super.onUnableToReadResponse(context, pj, printer);
        PrinterUtils.showFiscalAlert(this.order, pj, printer, context, AlertType.nonFiscalizationAlert);
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication c) {
        // The response text is not inspected, so every reply yields SUCCESS here.
        return OperationResult.SUCCESS;
    }

}
