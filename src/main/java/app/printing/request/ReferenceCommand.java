/*
 * Builds a fiscal command that sends RY followed by a user's short name. It falls back to a string
 * resource when no user is given or the sanitized name is empty. callback supplies the Context for
 * that resource and is assigned before initMessage runs, which needs it. Failures with an order go
 * to the shared fiscal update helper, and an unreadable response raises a fiscalization alert.
 */
package app.printing.request;

import android.content.Context;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Order;
import app.model.Receipt2;
import app.model.User2;
import app.print.helpers.PrinterUtils;
import app.printing.base.FiscalCommand;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import app.model.TextUtil;

public final class ReferenceCommand extends FiscalCommand
{
    public final User2 extraInfo;
    public final PosApplication callback;


    public ReferenceCommand (Receipt2 receipt2, Order order, User2 extraInfo, PosApplication callback) {
        super(receipt2, PrintJobType.receipt);
        this.order = order;
        this.extraInfo = extraInfo;
        this.callback = callback;
        this.message = initMessage();
    }

	@Override
	public final String initMessage() {
        Context context = callback;
        User2 user = extraInfo;

		// A null user takes the resource text directly. A user whose sanitized short name is empty
		// gets the same text on the next line.
		String name = TextFormat.sanitizeText(user == null ? context.getString(2131952114) : user.getShortName());
		String result = name.isEmpty() ? context.getString(2131952114) : name;
		String reference = TextUtil.concat("RY", result);

		return reference;
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication application,
                              PrintJob job) {
        super.onPostExecute(result, response, application, job);

        if (result == OperationResult.FAILED && order != null)
            PrinterUtils.handleFiscalUpdate(response, order, result, application, printer, type, job, false);
    }

    @Override
    public final void onUnableToReadResponse(PosApplication application, PrintJob job, Receipt2 receipt2) {
        super.onUnableToReadResponse(application, job, receipt2);
        PrinterUtils.showFiscalAlert(order, job, receipt2, application, AlertType.fiscalizationAlert);
    }
}
