/*
 * Builds a credit-card-confirmation print job for a receipt, holding the card and order and
 * carrying an empty message. After execution it runs the base post-processing and then posts a
 * callback event on the default EventBus. Any printer response is accepted as success, and an
 * unreadable response raises a non-fiscalization alert after the base handling.
 */
package com.galmelor.poslib.printer.factories.escpos;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import interfaces.CardHolder;
import commands.ErrorHandler;
import app.actions.CallbackAction;
import payments.Card;
import org.greenrobot.eventbus.EventBus;

public final class EscPosCreditCardConfirmation extends EscPosCommand implements ErrorHandler, CardHolder {
    public final Card card;

    public EscPosCreditCardConfirmation(Receipt2 receipt, Card card, Order order) {
        super(receipt, PrintJobType.credit_card_confirmation);
        this.card = card;
        this.order = order;
        // Both the field and initMessage give an empty string, so this job sends no printable text
        // of its own.
        this.message = "";
    }

    @Override
    public final Card getCard() {
        return card;
    }

    @Override
    public final String initMessage() {
        return "";
    }

    @Override
    public final void onPostExecute(OperationResult result, String posResponse, PosApplication application, PrintJob printJob) {
        super.onPostExecute(result, posResponse, application, printJob);
        // The superclass constructor set type to credit_card_confirmation, so this check passes
        // unless type is changed elsewhere.
        if (type == PrintJobType.credit_card_confirmation)
            EventBus.getDefault().post(new CallbackAction(18));
    }

    @Override
    public final void onUnableToReadResponse(PosApplication application, final PrintJob printJob, final Receipt2 receipt) {
        super.onUnableToReadResponse(application, printJob, receipt);
        PrinterUtils.showFiscalAlert(this.order, printJob, receipt, application, AlertType.nonFiscalizationAlert);
    }

    @Override
    public final OperationResult processResponse(String posResponse, PosApplication application) {
        // The response text is never inspected, so every reply counts as success.
        return OperationResult.SUCCESS;
    }
}
