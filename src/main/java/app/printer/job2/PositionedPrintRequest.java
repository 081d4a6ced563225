/*
 * Fiscal print job that sends an x and y pair for an order. The message is built in the
 * constructor once both values are set, with each value rounded to two decimals in English locale.
 * Only a FAILED result goes to the fiscal update handler, and an unreadable response raises a
 * fiscalization alert after the base handling.
 */
package app.printer.job2;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;
import app.printer.base.BasePrintJob;

public final class PositionedPrintRequest extends BasePrintJob {

    public final double x;

    public final double y;

    public PositionedPrintRequest(Receipt2 printer, Order order, double x, double y) {
        super(printer, PrintJobType.receipt);
        this.x = x;
        this.order = order;
        this.y = y;
        this.message = initMessage();
    }

    @Override
    public final boolean isFiscal() {
        return true;
    }

    @Override
    public final String initMessage() {
        // For x 1.5 and y 20 this gives 3;0$Y1.50/20.00/; a third decimal is rounded away by the
        // two-place format.
        return String.format(Locale.ENGLISH, "3;0$Y%.2f/%.2f/", x, y);
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob event) {
        // The base class handles every result first; only FAILED adds the fiscal update.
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
}
