/*
 * A single fiscal command whose message is the letter "N", tied to an order and waiting 200 ms for
 * a reply. If the reply cannot be read, it runs the base handling and then shows a
 * non-fiscalization alert for the order.
 */
package app.kitchen.print;

import app.model.Order;
import app.model.Receipt2;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.print.helpers.PrinterUtils;
import app.printing.base.FiscalCommand;
import commands.Printable;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

public final class OrderNoticeLine extends FiscalCommand implements Printable
{
    public OrderNoticeLine(final Order order, final Receipt2 settings, final PrintJobType notificationType)
    {
        super(settings, notificationType);
        this.order = order;
        // Set directly, with the same value initMessage returns.
        this.message = "N";
    }

    @Override
    public final String initMessage()
    {
        return "N";
    }

    @Override
    public final long getResponseTimeout()
    {
        return 200;
    }

    @Override
    public final Order getOrder()
    {
        return this.order;
    }

    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob job, Receipt2 p)
    {
        super.onUnableToReadResponse(context, job, p);
        // Runs after the base handling, so the alert follows whatever the superclass does with the
        // failed job.
        PrinterUtils.showFiscalAlert(this.order, job, p, context, AlertType.nonFiscalizationAlert);
    }
}
