/*
 * Sends no bytes to the printer and reports every response as SUCCESS. Its message is empty, so
 * FiscalCommand.getBytes returns an empty array. After the base post-execution step it posts a
 * CallbackAction with code 18 on the default EventBus, but only for credit_card_confirmation jobs.
 * When the response cannot be read, it shows the non-fiscalization alert for the order.
 */
package app.printing.base;

import org.greenrobot.eventbus.EventBus;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.ErrorHandler;
import app.contracts.ReceiptSource;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.actions.CallbackAction;

import format.FormattedReceipt;

import app.print.helpers.PrinterUtils;

import app.model.Order;
import app.model.Receipt2;

public final class CardConfirmationCommand extends FiscalCommand implements ErrorHandler, ReceiptSource
{
  /**
   * Formatted receipt that getReceipt hands back to satisfy the ReceiptSource contract.
   */
  public final FormattedReceipt handler;
  
  public CardConfirmationCommand(Receipt2 receipt, FormattedReceipt handler, Order order, PrintJobType type)
  {
    super(receipt, type);
    this.handler = handler;
    this.order = order;
    this.message = "";
  }
  
  @Override
  public final FormattedReceipt getReceipt()
  {
    return this.handler;
  }
  
  @Override
  public final String initMessage()
  {
    return "";
  }
  
  @Override
  public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job)
  {
    super.onPostExecute(result, response, app, job);
    job.getClass();
    // Any other job type given to this command finishes without posting an event.
    if (this.type == PrintJobType.credit_card_confirmation) {
      EventBus.getDefault().post(new CallbackAction(18));
    }
  }
  
  @Override
  public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 receipt)
  {
    super.onUnableToReadResponse(app, job, receipt);
    PrinterUtils.showFiscalAlert(this.order, job, receipt, app, AlertType.nonFiscalizationAlert);
  }
  
  @Override
  public final OperationResult processResponse(String response, PosApplication app)
  {
    return OperationResult.SUCCESS;
  }
}
