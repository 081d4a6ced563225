/*
 * Fiscal print job that sends one numbered header line of text for an order. The message is built
 * once in the constructor, after lineNumber and text are assigned, since initMessage reads them.
 * Only a FAILED result is passed on to the fiscal update handler; an unreadable response raises a
 * fiscalization alert on top of the base handling.
 */
package app.printer.job2;

import app.enums.PrintJobType;
import app.enums.OperationResult;
import app.enums.AlertType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import commands.Printable;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;
import app.printer.base.BasePrintJob;

public final class HeaderLineRequest extends BasePrintJob implements Printable{

    public final int lineNumber;

    public final String text;

    public HeaderLineRequest(Receipt2 printer, int lineNumber, String text, Order order) {
        super(printer, PrintJobType.receipt);
        this.lineNumber = lineNumber;
        this.text = text;
        this.order = order;
        this.message = initMessage();
    }

    @Override
    public final boolean isFiscal() {
        return true;
    }

    @Override
    public final String initMessage() {
        return (String.format(Locale.ENGLISH, "%d;1$h#%s", new Object[]{Integer.valueOf(lineNumber), text}) + "\r");
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob event) {
        super.onPostExecute(result, response, app, event);
        if (OperationResult.FAILED == result) {
            PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, event, false);
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob event, Receipt2 printer) {
        super.onUnableToReadResponse(app, event, printer);
        PrinterUtils.showFiscalAlert(order, event, printer, app, AlertType.fiscalizationAlert);
    }

    @Override
    public final Order getOrder() {
        return order;
    }
}
