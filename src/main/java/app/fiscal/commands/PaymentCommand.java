/*
 * Sends a payment command with a payment type, wallet id and receipt id, and handles the reply for
 * the linked order. processResponse treats the ?2106 code as a failed payment and sets
 * paymentFailed. onPostExecute passes failed results with that flag to
 * PrinterUtils.handleFiscalUpdate, and an unreadable reply shows a fiscalization alert.
 */
package app.fiscal.commands;

import app.model.Order;
import app.model.Receipt2;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import commands.Printable;

import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.model.TextUtil;

// Sends payment command to device
public final class PaymentCommand extends ReceiptBase implements Printable {
  public static final int DEFAULT_TYPE = 0;
  public final int walletId;
  public final int receiptId;
  public final String paymentType;
  public boolean paymentFailed = false;

  // Constructs a PaymentCommand with specified details
  public PaymentCommand(Order order, Receipt2 printer, String paymentType, int walletId, int receiptId) {
    super(printer, PrintJobType.receipt);
    this.paymentType = paymentType;
    this.walletId = walletId;
    this.receiptId = receiptId;
    // The message uses only paymentType, walletId and receiptId, so it can be built before order
    // is assigned.
    this.message = initMessage();
    this.order = order;
  }

  // Returns the associated order
  @Override
  public final Order getOrder() {
    return order;
  }

  // Initializes the command message
  @Override
  public final String initMessage() {
    return TextUtil.appendAndBuild(new StringBuilder("trpayment\tty").append(paymentType).append("\twa").append(walletId)
            .append("\tre"), "\t", receiptId);
  }

  // Handles post-execution logic
  @Override
  public final void onPostExecute(OperationResult result, String response, PosApplication context, PrintJob printJob) {
    super.onPostExecute(result, response, context, printJob);
    if (result == OperationResult.FAILED) {
      // The job type is given as receipt directly rather than taken from the type field. The flag
      // reports whether ?2106 caused the failure.
      PrinterUtils.handleFiscalUpdate(response, order, result, context, printer, PrintJobType.receipt, printJob,
              paymentFailed);
    }
  }

  // Handles unable to read response
  @Override
  public final void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 printer) {
    super.onUnableToReadResponse(context, printJob, printer);
    PrinterUtils.showFiscalAlert(order, printJob, printer, context, AlertType.fiscalizationAlert);
  }

  // Processes the response and handles payment failure
  @Override
  public final OperationResult processResponse(String response, PosApplication context) {
    // This check comes before the base checks, so ?2106 yields FAILED whatever else the reply
    // holds.
    if (response.contains("?2106")) {
      paymentFailed = true;
      return OperationResult.FAILED;
    }
    return super.processResponse(response, context);
  }
}
