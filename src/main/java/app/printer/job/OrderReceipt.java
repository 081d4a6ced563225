/*
 * Builds the payment-closing command for an order and sends every outcome through the fiscal
 * update helper. initMessage walks the order's active payments four times, each time taking
 * included, settled payments. The first pass totals payback payments and counts the rest. Later
 * passes skip voided items and emit VAT codes, blank entries and amounts. The message ends with
 * the change and totals, and diacritics are removed from all of it.
 */
package app.printer.job;

import app.printer.base.BasePrintJob;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import mapping.DeviceTypeMapper;
import app.model.Order;
import app.model.Payment;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;

import commands.ErrorHandler;
import commands.Printable;

public final class OrderReceipt extends BasePrintJob implements Printable, ErrorHandler {
	public OrderReceipt(Order order, Receipt2 receipt) {
		super(receipt, PrintJobType.receipt);
		this.order = order;
		this.message = initMessage();
	}

	@Override
	public final long getResponseTimeout() {
		return 800L;
	}

	@Override
	public final boolean isReceiptRequired() {
		return true;
	}

	@Override
	public final Order getOrder() {
		return order;
	}

	/**
	 * A VAT code of 0 maps straight to 4; otherwise the mapper's result picks 0, 1, 3 or 8, and
	 * any unlisted result gives 4. For example, a code the mapper turns into 12 yields 3.
	 */
	public static int vatCodeOf(int vatCode) {
		if (vatCode == 0) return 4;

		int i;
		switch (DeviceTypeMapper.mapType(vatCode)) {
			case 0:
				i = 0;
				break;
			case 1:
				i = 1;
				break;
			case 2:
			case 12:
				i = 3;
				break;
			case 3:
			case 9:
			case 10:
				i = 8;
				break;
			default:
				i = 4;
		}
		return i;
	}

	@Override
	public final String initMessage() {
		StringBuilder builder = new StringBuilder("0;0;0;0;0;0;0;0;");

		double grossTotal = 0.0;
		double netTotal = 0.0;
		int vatCodeSet = 0;
		for (Payment payment : order.getActivePayments()) {
			if (payment.included && payment.isSettled()) {
				// A payment counts as payback when its item is voided or has menuItemId 1; these
				// feed the net and gross totals, and all others only raise vatCodeSet.
				boolean paybackPayment = payment.item.isVoided() || payment.item.menuItemId == 1;
				if (paybackPayment) {
					netTotal += payment.netAmount;
					grossTotal += payment.grossAmount;
				} else {
					vatCodeSet += 1;
				}
			}
		}
		// Example: two ordinary payments plus a voided one of gross 5.00 and net 4.00 append
		// "2;1;1;".
		builder.append(String.format(Locale.ENGLISH, "%d;%d;%d;", vatCodeSet, grossTotal > 0.0 ? 1 : 0, netTotal > 0.0 ? 1 : 0));

		for (Payment payment : order.getActivePayments()) {
			// Unlike the first pass, voided items are dropped here, while non-voided items with
			// menuItemId 1 are kept.
			if (payment.included && payment.isSettled() && !payment.item.isVoided()) {
				builder.append(String.format(Locale.ENGLISH, "%d;", vatCodeOf(payment.vatCode)));
			}
		}

		// The tags are cut to 32 characters before sanitizing, and only when the printer has item
		// 40; otherwise this line is empty.
		String errorMessage = TextFormat.sanitizeText(printer.hasItem(40) ? TextFormat.ellipsize(order.kitchenPrinter.getTagsJson(), 32) : "");
		getPrinter();
		builder.append(String.format(Locale.ENGLISH, "$yKasa 001\r%s\r%s\r", errorMessage, TextFormat.ellipsize(PrinterUtils.getPrinterName(order), 16)));

		for (Payment payment : order.getActivePayments()) {
			if (payment.included && payment.isSettled() && !payment.item.isVoided()) {
				vatCodeOf(payment.vatCode);
				// Each qualifying payment adds one ellipsized empty entry followed by '\r'.
				builder.append(TextFormat.ellipsize("", 16));
				builder.append("\r");
			}
		}
		// Order amount minus paid total, rounded to cents: 50.00 due and 45.00 paid give 5.00.
		double change = AppUtils.roundTo2Decimals(order.amount - order.getPaidTotal());
		builder.append(String.format(Locale.ENGLISH, "%.2f/0.00/0.00/%.2f/", change, netTotal));

		for (Payment payment : order.getActivePayments()) {
			if (payment.included && payment.isSettled() && !payment.item.isVoided()) {
				builder.append(String.format(Locale.ENGLISH, "%.2f/", payment.amount));
			}
		}
		builder.append(String.format(Locale.ENGLISH, "%.2f/", grossTotal));
		return TextFormat.removeDiacritics(builder.toString());
	}

	@Override
	public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob printJob) {
		super.onPostExecute(result, response, app, printJob);
		// Every result, success or failure, reaches handleFiscalUpdate; the last flag is true only
		// for the exact response "p".
		if ("p".equals(response)) {
			PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, printJob, true);
		} else {
			PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, printJob, false);
		}
	}

	@Override
	public final void onUnableToReadResponse(PosApplication app, PrintJob printJob, Receipt2 receipt) {
		super.onUnableToReadResponse(app, printJob, receipt);
		PrinterUtils.showFiscalAlert(order, printJob, receipt, app, AlertType.fiscalizationAlert);
	}
}
