/*
 * Wraps a credit-card confirmation as a print job that sends an empty message and accepts any
 * reply. processResponse reports SUCCESS for every response. onPostExecute then runs the base
 * handling and, for the confirmation job type only, posts a callback event on the default
 * EventBus. If no reply can be read, a non-fiscalization alert is raised for the order.
 */
package app.fiscal;

import app.actions.CallbackAction;
import commands.ErrorHandler;
import app.contracts.ReceiptSource;
import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import org.greenrobot.eventbus.EventBus;
import app.model.Order;
import app.model.Receipt2;
import app.model.Payment;
import app.printer.base.BasePrintJob;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

public final class CreditCardConfirmCommand extends BasePrintJob
    implements ReceiptSource, ErrorHandler
{
    public CreditCardConfirmCommand(Receipt2 printer, Payment payment,
            Order order, PrintJobType type)
    {
        super(printer, type);
        this.payment = payment;
        this.order = order;
        this.message = "";
    }
    
    /**
     * Returned by getPayment, which is how the job serves as a ReceiptSource.
     */
    public final Payment payment;
    
    @Override
    public Payment getPayment() { return payment; }

    @Override
    public boolean isRepeatable() { return false; }
    
    @Override
    public String initMessage() { return ""; }

    @Override
    public void onPostExecute(OperationResult result, String data,
            PosApplication app, PrintJob job)
    {
        super.onPostExecute(result, data, app, job);
        // Jobs of any other type built with this class stop after the base handling and post
        // nothing.
        if (type == PrintJobType.credit_card_confirmation) 
            EventBus.getDefault().post(new CallbackAction(18));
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
