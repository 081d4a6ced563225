/*
 * Builds a deposit confirmation print request for an order, using the deposit_confirmation job
 * type and posting to /printMibeNix. The constructor that runs fixes mode, and mode picks the
 * branch initMessage takes. Mode 0 lays out TextLine and PairedTextLine rows under the
 * cash_deposit heading. Mode 1 passes heading, deposit and order rows to an
 * io.sentry.internal.debugmeta.c_2 object. Both constructors set order, context and isCopy before
 * calling initMessage, because it reads them, and both then set message to the empty string. When
 * a printer response cannot be read, the superclass handling runs first and a non-fiscalization
 * alert follows.
 */
package app.mibenix;

import app.R;
import android.content.Context;
import android.text.Layout;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.Payment2;
import app.model.Receipt2;
import commands.Printable;
import app.print.helpers.PrinterUtils;
import app.receipt.PrintRequest;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.UUID;
import app.model.AppliedDiscount;

public final class DepositConfirmationMessage extends PrintRequest implements Printable {

  /**
   * Set to 0 by the constructor taking a PosApplication and to 1 by the one taking a plain
   * Context; initMessage treats every value other than 0 like 1.
   */
  public final int mode;

  public DepositConfirmationMessage(Order order, Receipt2 receipt, PosApplication context, boolean isCopy) {
    super(receipt, PrintJobType.deposit_confirmation);
    mode = 0;
    this.order = order;
    this.context = context;
    this.isCopy = isCopy;
    // initMessage's return value is not kept here; the message field is assigned only on the next
    // line.
    initMessage();
    message = "";
  }

  public final Context context;
  public final boolean isCopy;

  public DepositConfirmationMessage(Receipt2 receipt, Order order, Context context, boolean isCopy) {
    super(receipt, PrintJobType.deposit_confirmation);
    mode = 1;
    this.order = order;
    this.context = context;
    this.isCopy = isCopy;
    initMessage();
    message = "";
  }

  @Override
  public String initMessage() {
    switch (mode) {
      case 0:
        // This cast holds because mode 0 is set only by the constructor whose context parameter is
        // a PosApplication.
        var context = (PosApplication) this.context;
        try {
          UUID.randomUUID();
          var list = new ArrayList<TextLine>();
          // Heading row: the cash_deposit string, bold, centered, font size 1.
          list.add(
                  new TextLine(
                          context.getString(R.string.cash_deposit), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 1));
          list.add(new TextLine(""));
          // isCopy chooses between the copy label and the receipt2 label for the second centered
          // row.
          if (isCopy) {
            list.add(new TextLine(context.getString(R.string.copy), FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1));
          } else {
            list.add(new TextLine(
                    context.getString(R.string.receipt2), FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1));
          }
          list.add(new TextLine(""));
          // Dates are rendered with the shared AppUtils.dateFormat, so any change to that format
          // changes this slip too.
          list.add(new PairedTextLine(context.getString(R.string.due_date) + ":", AppUtils.dateFormat
                  .format(order.dueDate)));
          list.add(new PairedTextLine(context.getString(R.string.consignment_number) + ":", AppUtils.dateFormat
                  .format(order.dueDate)));
          list.add(new TextLine(""));
          list.add(new TextLine(context.getString(R.string.disposer) + ":"));
          // Mode 0 returns the empty string; the rows gathered in list stay local to this branch.
          return "";
        } catch (Exception ex) {
          ex.toString();
          return "";
        }
      default:
        var context2 = this.context;
        try {
          // The c_2 object is created with a fresh random UUID each time initMessage runs in mode
          // 1.
          io.sentry.internal.debugmeta.c_2 job = new io.sentry.internal.debugmeta.c_2(UUID.randomUUID());
          AppliedDiscount depositAppliedDiscount = order.findPendingDiscount();
          job.m(
                  context2.getString(R.string.deposit_confirmation), FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 1);
          job.k("");
          if (isCopy) {
            job.m(
                    context2.getString(R.string.copy), FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1);
          } else {
            job.m(
                    context2.getString(R.string.receipt2), FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1);
          }
          job.k("");

          // Without a depositPayment, only the header rows and the disposer line are produced.
          if (depositPayment != null) {
            job
                    .r(new PairedTextLine(context2.getString(R.string.deposit_paid) + ":", AppUtils.dateFormat
                            .format(depositPayment.paidAt)));
            job.k(depositPayment.name);
            job.r(new PairedTextLine(
                    context2.getString(R.string.deposit_amount) + ":", TextFormat.formatAmountWithCurrency(depositPayment
                    .amount, (PosApplication) this
                    .context.getApplicationContext())));
            job.k("");
            job.r(new PairedTextLine(
                    context2.getString(R.string.order) + ":", "#".concat(order.getDisplayName())));
            // The order amount row adds the deposit back in, while the amount-to-pay row shows
            // order.amount alone. For example, order.amount 80 with a deposit of 20 prints 100 and
            // 80.
            job.r(new PairedTextLine(
                    context2.getString(R.string.order_amount) + ":", TextFormat.formatAmountWithCurrency(order.amount + depositPayment
                    .amount, (PosApplication) this
                    .context.getApplicationContext())));
            job.r(new PairedTextLine(
                    context2.getString(R.string.amount_to_pay) + ":", TextFormat.formatAmountWithCurrency(order.amount, (PosApplication) this
                    .context.getApplicationContext())));
            job.k("");
          }

          job.k(context2.getString(R.string.disposer) + ":");

          return "";
        } catch (Exception ex) {
          ex.toString();
          return "";
        }
    }
  }

  @Override
  public String getEndpoint() {
    // Both modes post to the same endpoint.
    switch (mode) {
      case 0:
        return "/printMibeNix";
      default:
        return "/printMibeNix";
    }
  }

  @Override
  public Order getOrder() {
    switch (mode) {
      case 0:
        return order;
      default:
        return order;
    }
  }

  @Override
  public void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 receipt2) {
    // Both branches run the same steps: the superclass handling first, then the non-fiscalization
    // alert for this order.
    switch (mode) {
      case 0:
        super.onUnableToReadResponse(context, printJob, receipt2);
        PrinterUtils.showFiscalAlert(order, printJob, receipt2, context, AlertType.nonFiscalizationAlert);
        break;
      default:
        super.onUnableToReadResponse(context, printJob, receipt2);
        PrinterUtils.showFiscalAlert(order, printJob, receipt2, context, AlertType.nonFiscalizationAlert);
        break;
    }
  }
}
