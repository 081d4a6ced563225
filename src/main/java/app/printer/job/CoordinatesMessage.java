/*
 * Builds a command carrying two coordinates and hands its failures to the shared fiscal helpers.
 * The constructor sets the fields and then the message. FAILED results go to handleFiscalUpdate,
 * and an unreadable response raises a fiscalization alert.
 */
package app.printer.job;

import app.printer.base.BasePrintJob;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;

public final class CoordinatesMessage extends BasePrintJob {
	public final double x;
	public final double y;

	public CoordinatesMessage(Receipt2 receipt, Order order, double x, double y) {
		super(receipt, PrintJobType.receipt);
		this.x = x;
		this.order = order;
		this.y = y;
		// initMessage reads x and y, so it runs after both are assigned; called earlier it would
		// format their default 0.0.
		this.message = initMessage();
	}

	@Override
	public final boolean isReceiptRequired() {
		return true;
	}

	@Override
	public final String initMessage() {
		// Locale.ENGLISH keeps the decimal point a dot, so x = 1.5 and y = 2 give
		// "3;0$Y1.50/2.00/".
		return String.format(Locale.ENGLISH, "3;0$Y%.2f/%.2f/", x, y);
	}

	@Override
	public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob printJob) {
		super.onPostExecute(result, response, app, printJob);
		if (result == OperationResult.FAILED) {
			// Successful results stop at the base handling; only a failure is passed on, with the
			// final flag false.
			PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, printJob, false);
		}
	}

	@Override
	public final void onUnableToReadResponse(PosApplication app, PrintJob printJob, Receipt2 receipt) {
		super.onUnableToReadResponse(app, printJob, receipt);
		PrinterUtils.showFiscalAlert(order, printJob, receipt, app, AlertType.fiscalizationAlert);
	}
}
