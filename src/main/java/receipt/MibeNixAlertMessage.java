/*
 * Print job whose message TextUtil builds from the prefix "1;", the sequence number and ";0;0$w".
 * It always reports itself printable and overrides the response timeout with 200. When the
 * printer's response cannot be read, the base handling runs first, and then a fiscal alert of the
 * stored type is shown, but only for job types outside a fixed ordinal list and only when an order
 * is set.
 */
package receipt;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import app.printer.base.BasePrintJob;
import commands.Printable;
import app.model.TextUtil;

public final class MibeNixAlertMessage extends BasePrintJob implements Printable
{		
	public final int sequenceNumber;	
	public final AlertType alert;

	public MibeNixAlertMessage(Receipt2 pr, Order order, int lineNumber, PrintJobType type2, AlertType at)
	{
		super(pr, type2);
		
		sequenceNumber = lineNumber;
		alert = at;
		this.order = order;
		message = initMessage();
	}

	
	@Override
	public final boolean isPrintable()
	{
		return true;
	}

	
	@Override
	public final long getResponseTimeout()
	{
		return 200L;
	}

	
	@Override
	public final String initMessage()
	{
		return TextUtil.appendAndBuild(new StringBuilder("1;"), ";0;0$w", sequenceNumber);
	}

	
	@Override
	public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 pr)
	{
		// The base handling runs for every job type, and it runs before any alert is shown.
		super.onUnableToReadResponse(app, job, pr);
		
		// job types that never get the fiscal alert, by ordinal
		switch (type.ordinal())
		{
			// Ten ordinals, 3, 15, 17 and 19 through 25, break without an alert; they depend on
			// the declaration order of PrintJobType, so reordering that enum changes which types
			// are skipped.
			case 3:
			case 15:
			case 17:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				break;
			
			default:
				// Callers may pass a null order, as ReceiptLinesBuilder does; in that case no
				// alert is shown for any job type.
				if(order != null)
				{
					PrinterUtils.showFiscalAlert(order, job, pr, app, alert);
				}
				break;
		}
	}
}
