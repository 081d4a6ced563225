/*
 * One job type covers three command variants, chosen by the constructor: a text command with a
 * fixed value, a printer-settings command tied to an order, and a display-settings command with a
 * caller-given job type. The mode field picks the message layout, the response timeout and whether
 * failures reach the fiscal helpers. The int passed as mode is stored in value, not in mode.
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

import app.model.TextUtil;

public final class ModeCommand extends BasePrintJob {
	public final int mode;
	public final int value;
	private static final int MODE_PRINTER_SETTINGS = 0;
	private static final int MODE_DISPLAY_SETTINGS = 1;
	private static final int MODE_TEXT = 2;

	public ModeCommand(Receipt2 receipt) {
		super(receipt, PrintJobType.other);
		this.mode = MODE_TEXT;
		this.value = 0x16;
		this.message = initMessage();
	}

	public ModeCommand(int mode, Order order, Receipt2 receipt) {
		super(receipt, PrintJobType.receipt);
		this.mode = MODE_PRINTER_SETTINGS;
		this.value = mode;
		this.order = order;
		this.message = initMessage();
	}

	public ModeCommand(int mode, Receipt2 receipt, PrintJobType type) {
		super(receipt, type);
		this.mode = MODE_DISPLAY_SETTINGS;
		this.value = mode;
		this.message = initMessage();
	}

	@Override
	public final boolean isReceiptRequired() {
		// Every branch returns true, so the mode never changes this result.
		switch (this.mode) {
			case MODE_PRINTER_SETTINGS:
			case MODE_DISPLAY_SETTINGS:
				return true;
			case MODE_TEXT:
				return true;
			default:
				return true;
		}
	}

	@Override
	public long getResponseTimeout() {
		switch (this.mode) {
			case MODE_TEXT:
				// Only the text variant shortens the wait to 800; both settings variants keep the
				// base timeout.
				return 800L;
			default:
				return super.getResponseTimeout();
		}
	}

	@Override
	public final String initMessage() {
		switch (this.mode) {
			case MODE_PRINTER_SETTINGS:
				return TextUtil.appendValue(new StringBuilder(), "$h", value);
			case MODE_DISPLAY_SETTINGS:
				return TextUtil.appendValue(new StringBuilder(), ";255$w", value);
			case MODE_TEXT:
			default:
				// Formatting the literal 1 gives the prefix "1;", so the text variant always
				// starts with it before ";0;0$w" and the value are appended.
				return TextUtil.appendValue(new StringBuilder( String.format(Locale.ENGLISH, "%d;", 1) ), ";0;0$w", value);
		}
	}

	@Override
	public void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob printJob) {
		switch (this.mode) {
			case MODE_PRINTER_SETTINGS:
				super.onPostExecute(result, response, app, printJob);

				// This constructor stores whatever order it is given, so the null check keeps
				// handleFiscalUpdate from being called without one.
				if (result == OperationResult.FAILED && order != null) {
					PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, printJob, false);
				}
				break;
			case MODE_TEXT:
			// Display-settings jobs are not listed, so they land in this default branch and get
			// only the base handling.
			default:
				super.onPostExecute(result, response, app, printJob);
				break;
		}
	}

	@Override
	public void onUnableToReadResponse(PosApplication app, PrintJob printJob, Receipt2 receipt) {
		switch (this.mode) {
			case MODE_PRINTER_SETTINGS:
				super.onUnableToReadResponse(app, printJob, receipt);
				PrinterUtils.showFiscalAlert(order, printJob, receipt, app, AlertType.fiscalizationAlert);
				break;
			case MODE_TEXT:
			default:
				super.onUnableToReadResponse(app, printJob, receipt);
				break;
		}
	}
}
