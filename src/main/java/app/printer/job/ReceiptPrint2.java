/*
 * Builds one sale-line command: a fixed test line when no item is given, otherwise a line from an
 * order item. For an item, the name, VAT letter, rounded base price and modifier text are gathered
 * first. One of three pricing branches then picks the flag and amounts. Modifier text, when
 * present, selects a longer layout with the text appended. Failures with an order go to the fiscal
 * update helper.
 */
package app.printer.job;

import app.printer.base.BasePrintJob;

import android.content.Context;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.OrderItem;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.TextUtil;
import app.print.helpers.PrinterUtils;
import app.math.CharUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

public final class ReceiptPrint2 extends BasePrintJob {
	public final int kind;
	public OrderItem item;
	public Context context;

	public ReceiptPrint2(int kind, Receipt2 receipt) {
		super(receipt, PrintJobType.other);
		this.kind = kind;
		this.message = initMessage();
	}

	public ReceiptPrint2(Receipt2 receipt, Context context, int receiptType, OrderItem item, Order order) {
		super(receipt, PrintJobType.receipt);
		this.kind = receiptType;
		this.item = item;
		this.context = context;
		this.order = order;
		this.message = initMessage();
	}

	@Override
	public final boolean isReceiptRequired() {
		return true;
	}

	@Override
	public final String initMessage() {
		int kind = this.kind;
		OrderItem item = this.item;

		// The kind-only constructor never sets item, so it reaches this test line. Example: kind 1
		// yields the 16.00 test item, quantity "1.00", letter A and the price twice.
		if (item == null) {
			String name = kind == 1 ? "Pstrag z patelni (test)" : "Herbata smakowa (test)";
			double price = kind == 1 ? 16.00 : 4.00;
			return String.format(Locale.ENGLISH, "%d$l%s\r%.2f\r%c/%.2f/%.2f/", kind, name, 1.0, 'A', price, price);
		}

		PrintJobType printJobType = type;
		Context ctx = context;
		int state = 1;
		String name = PrinterUtils.getItemDisplayName(item, false, ctx, printJobType, state);
		char vatLetter = CharUtils.vatLetterOf(item.taxCode);
		double price = AppUtils.roundTo2Decimals(item.basePrice);
		// The name is cut to 40 characters before sanitizing.
		name = TextFormat.sanitizeText(TextFormat.ellipsize(name, 40));
		StringBuilder builder = new StringBuilder();
		// A root item lists each active sub-item on its own "   * name: text" line; any other item
		// contributes its own text alone.
		if (item.isRootItem()) {
			for (OrderItem subItem : item.getActiveSubItems()) {
				builder.append(TextUtil.concat("   * ", subItem.name, ": ", PrinterUtils.getItemsText(ctx, subItem, false), "\n"));
			}
		} else {
			builder.append(PrinterUtils.getItemsText(ctx, item, false));
		}
		String includedModifiersText = TextFormat.sanitizeText(builder.toString());

		// This branch is taken only when part of the item is unpaid and the printer has item 25;
		// the line then adds the unpaid part to the base price.
		if (item.getUnpaidAmount() > 0.0 && printer.hasItem(25)) {
			double unpaidAmount = AppUtils.roundTo2Decimals(item.getUnpaidAmount());
			double amount = price + unpaidAmount;
			double roundedQuantity = item.getRoundedPrice();
			double unitPrice = PrinterUtils.roundPriceToScale(item, amount);
			// DECIMAL32 first rounds the product to 7 significant digits, then setScale rounds it
			// to cents, half-up.
			BigDecimal total = new BigDecimal(unitPrice * roundedQuantity, MathContext.DECIMAL32).setScale(2, RoundingMode.HALF_UP);
			// Since amount is price plus unpaidAmount, difference works out to total minus price.
			// Example: price 10.00, unpaid 2.00 and total 12.00 give amount 12.00 and difference
			// 2.00, which is 200 cents and selects the flag-1 layout.
			double difference = total.doubleValue() - amount + unpaidAmount;

			// The difference is compared in whole cents, so a leftover under half a cent counts as
			// none.
			if ((int) Math.round(100.0 * difference) > 0) {
				if (includedModifiersText.length() > 0) {
					// With modifier text, the header grows to "kind;flag;0;1;" and the text
					// follows after a '\r'. Quantities always print with three decimals.
					return String.format(Locale.ENGLISH, "%d;%d;0;1;$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/\r%s\r", kind, 1, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(total.doubleValue()), difference, includedModifiersText);
				} else {
					return String.format(Locale.ENGLISH, "%d;%d$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/", kind, 1, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(total.doubleValue()), difference);
				}
			} else {
				// With no positive difference, the line falls back to the rounded base price, flag
				// 0 and a zero third amount.
				double roundedPrice = AppUtils.roundTo2Decimals(item.basePrice);
				roundedQuantity = item.getRoundedPrice();
				unitPrice = PrinterUtils.roundPriceToScale(item, roundedPrice);
				if (includedModifiersText.length() > 0) {
					return String.format(Locale.ENGLISH, "%d;%d;0;1;$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/\r%s\r", kind, 0, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(roundedPrice), 0.0, includedModifiersText);
				} else {
					return String.format(Locale.ENGLISH, "%d;%d$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/", kind, 0, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(roundedPrice), 0.0);
				}
			}
		} else if (printer.printerModel == PrinterModel.NOVITUS_ONLINE) {
			double roundedPrice = AppUtils.roundTo2Decimals(item.basePrice);
			double roundedQuantity = item.getRoundedPrice();
			double unitPrice = PrinterUtils.roundPriceToScale(item, roundedPrice);
			if (includedModifiersText.length() > 0) {
				return String.format(Locale.ENGLISH, "%d;%d;0;1;$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/\r%s\r", kind, 1, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(roundedPrice), 0.0, includedModifiersText);
			} else {
				return String.format(Locale.ENGLISH, "%d;%d$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/", kind, 1, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(roundedPrice), 0.0);
			}
		} else {
			double roundedQuantity = item.getRoundedPrice();
			double unitPrice = PrinterUtils.roundPriceToScale(item, price);
			if (includedModifiersText.length() > 0) {
				return String.format(Locale.ENGLISH, "%d;%d;0;1;$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/\r%s\r", kind, 0, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(price), 0.0, includedModifiersText);
			} else {
				return String.format(Locale.ENGLISH, "%d;%d$l%s\r%.3f\r%c/%.2f/%.2f/%.2f/", kind, 0, name, roundedQuantity, vatLetter, unitPrice, AppUtils.roundTo2Decimals(price), 0.0);
			}
		}
	}

	@Override
	public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob printJob) {
		super.onPostExecute(result, response, app, printJob);
		// The kind-only constructor does not set order, so this check keeps test lines out of the
		// fiscal update; the last flag is true only for the exact response "p".
		if (result == OperationResult.FAILED && order != null) {
			if ("p".equals(response)) {
				PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, printJob, true);
			} else {
				PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, printJob, false);
			}
		}
	}

	@Override
	public final void onUnableToReadResponse(PosApplication app, PrintJob printJob, Receipt2 receipt) {
		super.onUnableToReadResponse(app, printJob, receipt);
		PrinterUtils.showFiscalAlert(order, printJob, receipt, app, AlertType.fiscalizationAlert);
	}
}
