/*
 * Builds the print job for an item return as an ordered list of printer commands and text rows in
 * `lines`. The constructor runs initMessage, which sets row widths by printer model and then
 * appends, in order, a fiscal status command, header rows, one block per returned item, tax and
 * grand totals, and closing commands. addWrapped turns each text into one or more rows no wider
 * than maxChars. While item blocks are added, totalGross, totalNet and taxTotals accumulate the
 * amounts that the totals section later prints.
 */
package app.receipt3;

import app.model.Order;
import app.model.OrderItem;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.Surcharge;
import app.model.User2;

import app.enums.PrintJobType;
import app.print.sub.PrinterFiscalStatusCommand;
import app.fiscal.commands.SimpleCommand;
import app.util.StringHelpers;
import app.format.AppUtils;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import time.Clock;
import app.fiscal.base.ReceiptBase;
import com.galmelor.poslib.PosApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ItemReturnReceipt extends ReceiptBase
{
	public final User2 returnTime;
	public final Set excludedItems;
	/**
	 * These defaults equal the POSNET_P setting in initMessage; other models keep them unless
	 * printer.hasItem(26) holds, which switches to 183/183/28.
	 */
	public int rowWidth = 711;
	public int textWidth = 711;
	public int maxChars = 38;
	public final Locale locale = Locale.ENGLISH;
	public final PosApplication posContext;
	public double totalGross;
	public double totalNet;
	public LinkedList lines;
	/**
	 * Maps each item's tax to the summed tax amount of the returned items under it, rounded to two
	 * decimals after every addition.
	 */
	public HashMap taxTotals;

	public ItemReturnReceipt(Receipt2 printer, Order order, User2 returnTime, Set excludedItems,
	                         PosApplication posContext)
	{
		super(printer, PrintJobType.item_return);
		this.order = order;
		this.posContext = posContext;
		totalGross = 0.0;
		totalNet = 0.0;
		this.returnTime = returnTime;
		this.excludedItems = excludedItems;
		initMessage();
		message = null;
	}

	/**
	 * Requires `lines` to exist, so it only works once initMessage has created the list. Text up
	 * to maxChars becomes one row; longer text is split by TextFormat.splitIntoLines and each
	 * piece is appended in order.
	 */
	public final void addWrapped(String s)
	{
		if (s.length() > maxChars) {
			List mesaj = TextFormat.splitIntoLines(maxChars, s);
			Iterator iterator = mesaj.iterator();

			while (iterator.hasNext()) {
				String line = (String) iterator.next();
				lines.add(new TextLine(textWidth, printer, line, type));
			}
		} else {
			lines.add(new TextLine(textWidth, printer, s, type));
		}

	}

	@Override
	public final String initMessage()
	{
		if (printer.printerModel == PrinterModel.POSNET_P)
		{
			rowWidth = 711;
			textWidth = 711;
			maxChars = 38;
		} else
		{
			if (printer.hasItem(26))
			{
				rowWidth = 183;
				textWidth = 183;
				maxChars = 28;
			}
		}
		// The collections are recreated on every call, so rows from an earlier call are not
		// printed again.
		lines = new LinkedList();
		taxTotals = new HashMap();
		// The fiscal status command is always the first entry, ahead of any text.
		lines.add(new PrinterFiscalStatusCommand(order, printer, type));
		// Only models other than POSNET_P get SimpleCommand(1) and FormCommand(31) before the
		// header text.
		if (printer.printerModel != PrinterModel.POSNET_P)
		{
			lines.add(new SimpleCommand(1, printer, type));
		}
		if (printer.printerModel != PrinterModel.POSNET_P)
		{
			lines.add(new FormCommand(31, printer));
		}
		lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, "- " + posContext.getString(2131953775) + " -"), type));
		lines.add(new TextLine(rowWidth, printer, "\n", type));
		getPrinter();
		addWrapped(posContext.getString(2131953778) + ": " + PrinterUtils.getPrinterName(order));
		addWrapped(posContext.getString(2131953776) + ": " + AppUtils.dateFormat.format(order.orderDate));
		addWrapped(posContext.getString(2131953777) + ": " + AppUtils.formatFullName(order.kitchenPrinter));
		addWrapped(posContext.getString(2131953774) + ": " + AppUtils.dateFormat.format(Clock.now()));
		addWrapped(posContext.getString(2131953773) + ": " + AppUtils.formatFullName(returnTime));
		// The payment row is printed only when an open payment exists and its label is non-empty.
		if (order.findOpenPayment() != null && order.findOpenPayment().label != null && !order.findOpenPayment().label.isEmpty())
		{
			addWrapped(posContext.getString(2131953779) + ": " + order.findOpenPayment().label);
		}
		lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, "- - - - - - - - - - - - - -"), type));
		for (Iterator iterator = order.items.iterator(); iterator.hasNext(); )
		{
			OrderItem item2 = (OrderItem) iterator.next();
			// only priced items taking part in the return that are not excluded
			if (item2.included  && item2.priceInfo != null && item2.included && !excludedItems.contains(item2))
			{
				// Each returned item prints its name, then gross, tax and net rows, indented and
				// formatted with the device's default locale.
				addWrapped("  " + PrinterUtils.getItemDisplayName(item2, false, posContext, type, 2));
				addWrapped(String.format(Locale.getDefault(), "           %s: %.2f %s", posContext.getString(2131953182), item2.grossAmount, posContext.getLocationCurrency()));
				addWrapped(String.format(Locale.getDefault(), "           %s %.0f%%: %.2f %s", item2.taxLabel, item2.taxRate, item2.taxAmount, posContext.getLocationCurrency()));
				addWrapped(String.format(Locale.getDefault(), "           %s: %.2f %s", posContext.getString(2131952819), item2.netAmount, posContext.getLocationCurrency()));
				// The discount row is skipped when order.flags is 3 or when the item has no
				// discount with a non-empty label.
				if (order.flags != 3 && item2.findDiscount() != null && item2.findDiscount().label != null && !item2.findDiscount().label.isEmpty())
				{
					addWrapped("  " + posContext.getString(2131953779) + ": " + item2.findDiscount().label);
				}
				lines.add(new TextLine(rowWidth, printer, "\n", type));
				// The running totals are rounded after each item; returned items of 12.50 and 7.25
				// give a totalGross of 19.75.
				totalGross = AppUtils.roundTo2Decimals(totalGross + item2.grossAmount);
				totalNet = AppUtils.roundTo2Decimals(totalNet + item2.netAmount);
				// The first item under a tax stores its own amount; later items add to the stored
				// value, so 1.20 and then 0.80 under the same tax store 2.00.
				Double tx = item2.taxAmount;
				if (taxTotals.containsKey(item2.tax))
				{
					Double txa = (Double)taxTotals.get(item2.tax);
					if (txa != null)
					{
						tx = AppUtils.roundTo2Decimals(tx + txa);
					}
				}
				taxTotals.put(item2.tax, tx);
			}

		}

		lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, "- - - - - - - - - - - - - -"), type));
		addWrapped(StringHelpers.concat5(posContext.getString(2131953183), ": ", TextFormat.formatDecimal(totalGross), " ", posContext.getLocationCurrency()));
		double taxSum = 0.0D;
		// Tax rows follow the order of order.getTaxTotals(), and only taxes that appeared among
		// the returned items are printed; taxSum adds exactly those printed amounts.
		Iterator taxIterator = order.getTaxTotals().iterator();
		while (taxIterator.hasNext())
		{
			Surcharge surcharge = (Surcharge) taxIterator.next();
			Object tax = null;
			if (taxTotals.containsKey(surcharge.tax)) {
				tax = surcharge.tax;
			}

			if (tax != null)
			{
				Double amount = (Double)taxTotals.get(tax);
				if (amount != null)
				{
					// Uses the fixed English locale, while the item rows use the device default.
					addWrapped(String.format( locale, "%s %s %.0f%%: %s %s", posContext.getString(2131953243), surcharge.label, surcharge.rate, TextFormat.formatDecimal(amount), posContext.getLocationCurrency()));
					taxSum = AppUtils.roundTo2Decimals(amount + taxSum);
				}
			}
		}

		addWrapped(StringHelpers.concat5(posContext.getString(2131954696), ": ", TextFormat.formatDecimal(taxSum), " ", posContext.getLocationCurrency()));

		addWrapped(StringHelpers.concat5(posContext.getString(2131952820), ": ", TextFormat.formatDecimal(totalNet), " ", posContext.getLocationCurrency()));

		// Non-POSNET_P printers get the closing SimpleCommand(3); POSNET_P instead gets four blank
		// rows after the ReceiptPrintTask.
		if (printer.printerModel != PrinterModel.POSNET_P)
		{
			lines.add(new SimpleCommand(3, printer));
		}
		lines.add(new ReceiptPrintTask(order, printer, type));
		if (printer.printerModel == PrinterModel.POSNET_P)
		{
			lines.add(new TextLine(rowWidth, printer, "\n", type));
			lines.add(new TextLine(rowWidth, printer, "\n", type));
			lines.add(new TextLine(rowWidth, printer, "\n", type));
			lines.add(new TextLine(rowWidth, printer, "\n", type));
		}

		// The result is the filled `lines` list, not the returned value.
		return null;
	}

}
