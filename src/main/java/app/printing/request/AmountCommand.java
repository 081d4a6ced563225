/*
 * Builds a fiscal command that sends one formatted amount to the printer and reacts to the
 * outcome. The constructor fills order and amount before building the message, because initMessage
 * reads amount. A failed result is passed with the order to the shared fiscal update helper. An
 * unreadable response raises a fiscalization alert for the order.
 */
package app.printing.request;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.printing.base.FiscalCommand;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class AmountCommand extends FiscalCommand
{
    public final double amount;

	public AmountCommand (Receipt2 receipt2, Order order, double amount) {
		super(receipt2, PrintJobType.receipt);

		this.order = order;
		this.amount = amount;
        this.message = initMessage();
	}

	@Override
	public final String initMessage()
	{
		String encodedChars = "";
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The frame is the command letter, a sub-letter, the escape pair 27 and 129, then a
			// prefixed amount. An IOException leaves the message empty.
			byte [] data = "f".getBytes(CHARSET);
			stream.write(data);

			stream.write((int) 'a');

			stream.write((int) 27);
			stream.write((int) 129);
			byte[] bytes = ("a" + TextFormat.formatDecimal(amount)).getBytes(CHARSET);
			stream.write(bytes);

			encodedChars = new String(stream.toByteArray(), CHARSET);
		}
		catch (IOException e) {
			e.toString();
		}

		return encodedChars;
	}

	@Override
	public final void onPostExecute(OperationResult result, String response,
			PosApplication application, PrintJob job) {
		super.onPostExecute(result, response, application, job);

		// Success needs nothing beyond the base handling; only a failure updates the order's
		// fiscal state.
		if (result == OperationResult.FAILED)
			PrinterUtils.handleFiscalUpdate(response, order, result, application, printer, type, job, false);
	}

	@Override
	public final void onUnableToReadResponse(PosApplication application, PrintJob job, Receipt2 receipt2) {
		super.onUnableToReadResponse(application, job, receipt2);
        PrinterUtils.showFiscalAlert(order, job, receipt2, application, AlertType.fiscalizationAlert);
    }
}
