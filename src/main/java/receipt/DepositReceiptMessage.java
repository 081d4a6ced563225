/*
 * Builds the command list for a deposit confirmation print job in one of two layouts, chosen by
 * variant. Variant 0 prints two fixed headings and then the order's due date under two labels.
 * Every other variant prints a heading, and when the order has a pending discount it also prints
 * the discount's payment date, name and amount and the order totals. The constructor stores its
 * inputs and then calls initMessage, which fills lines with fiscal, order, mode and text commands
 * sized for the printer.
 */
package receipt;

import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.format.AppUtils;
import app.model.Order;
import app.model.Payment;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.printer.job.ModeCommand;
import com.galmelor.poslib.PosApplication;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import app.printer.base.BasePrintJob;
import commands.Printable;
import app.model.TextUtil;
import app.model.AppliedDiscount;

public final class DepositReceiptMessage extends BasePrintJob implements Printable
{
	public final PosApplication resources;
	/**
	 * These layout values start at 200/0/0, and initMessage switches them to 22/2/14 for the
	 * compact layout; each TextLineMessage takes lineHeight as its line type and indent as its
	 * alignment.
	 */
	public int lineHeight = 200;
	public int spacing = 0;
	public int indent = 0;
	public final int variant;
	
	/**
	 * Raw list that initMessage fills in print order with FiscalCommand, OrderCommand, ModeCommand
	 * and TextLineMessage objects; each call to initMessage replaces it with a new list.
	 */
	public LinkedList lines;
	
	
	public DepositReceiptMessage(int kind, Order order, Receipt2 pr, PosApplication res)
	{
		super(pr, PrintJobType.deposit_confirmation);
		// variant, resources and order must be set before initMessage runs, because it reads all
		// three; printer and type are inherited from BasePrintJob.
		variant = kind;
		resources = res;
		this.order = order;
		this.message = initMessage();
	}
	
	
	@Override
	public final boolean isPrintable()
	{
		// Both listed cases and the fall-through return false, so the result is the same for every
		// variant.
		switch(variant)
		{
			case 0:
				return false;
			case 1:
				return false;
		}
		
		return false;
	}

	
	@Override
	public final String initMessage()
	{
		switch(variant)
		{
			case 0:
			{
				// Either condition selects the compact 22/2/14 layout; otherwise the field
				// defaults stay.
				if(printer.hasItem(26) || printer.printerModel == PrinterModel.THERMAL)
				{
					lineHeight = 22;
					spacing = 2;
					indent = 14;
				}
				
				lines = new LinkedList();
				// The order of adds is the print order: the fiscal command, then the order header,
				// then the text blocks with ModeCommand entries between them.
				lines.add(new FiscalCommand(order, printer));
				lines.add(new OrderCommand(printer, lineHeight, spacing, order, type));
				lines.add(new ModeCommand(lineHeight, printer, type));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, resources.getString(2131953749)));
				lines.add(new ModeCommand(lineHeight, printer, type));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, resources.getString(2131953734)));
				lines.add(new ModeCommand(lineHeight, printer, type));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, TextUtil.appendResourceString(resources, 2131953782, new StringBuilder(), ":")));
				// The same order.dueDate is formatted with AppUtils.dateFormat under each of the
				// two labels.
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, AppUtils.dateFormat.format(order.dueDate)));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, TextUtil.appendResourceString(resources, 2131953758, new StringBuilder(), ":")));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, AppUtils.dateFormat.format(order.dueDate)));
				lines.add(new ModeCommand(lineHeight, printer, type));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, resources.getString(2131953783)));
				// always fails once the lines are built
				throw new NullPointerException();
			}
			// Every variant other than 0 lands here.
			default:
			{
				if(printer.hasItem(26) || printer.printerModel == PrinterModel.THERMAL)
				{
					lineHeight = 22;
					spacing = 2;
					indent = 14;
				}
				
				// A null result skips the whole discount block, so only the headings and the
				// closing line are printed.
				AppliedDiscount discount = order.findPendingDiscount();
				lines = new LinkedList();
				lines.add(new FiscalCommand(order, printer));
				lines.add(new OrderCommand(printer, lineHeight, spacing, order, type));
				lines.add(new ModeCommand(lineHeight, printer, type));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, resources.getString(2131953751)));
				lines.add(new ModeCommand(lineHeight, printer, type));
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, resources.getString(2131953734)));
				lines.add(new ModeCommand(lineHeight, printer, type));
				
				if(discount != null)
				{
					Date dd = discount.paidAt;
					// The payment date is read from the discount, not the order, and is formatted
					// with the same AppUtils.dateFormat.
					lines.add(new TextLineMessage(printer, lineHeight, indent, type, TextUtil.concat(resources.getString(2131952428), ": ", AppUtils.dateFormat.format(dd))));
					lines.add(new TextLineMessage(printer, lineHeight, indent, type, discount.name));
					lines.add(new TextLineMessage(printer, lineHeight, indent, type, String.format(Locale.getDefault(), "%s: %.2f %s", resources.getString(2131952423), discount.amount, resources.getLocationCurrency())));
					lines.add(new ModeCommand(lineHeight, printer, type));
					lines.add(new TextLineMessage(printer, lineHeight, indent, type, TextUtil.concat(resources.getString(2131952427), ": #", order.getDisplayName())));
					// The amount printed here is order.amount plus discount.amount; for example,
					// 80.0 and 20.0 print as 100.00, and the next line prints order.amount alone.
					// %.2f follows the default locale, so the decimal separator may be a comma.
					lines.add(new TextLineMessage(printer, lineHeight, indent, type, String.format(Locale.getDefault(), "%s: %.2f %s", resources.getString(2131954614), order.amount + discount.amount, resources.getLocationCurrency())));
					lines.add(new TextLineMessage(printer, lineHeight, indent, type, String.format(Locale.getDefault(), "%s: %.2f %s", resources.getString(2131952429), order.amount, resources.getLocationCurrency())));
					lines.add(new ModeCommand(lineHeight, printer, type));
				}
				
				lines.add(new TextLineMessage(printer, lineHeight, indent, type, resources.getString(2131953783)));
				// always fails once the lines are built
				throw new NullPointerException();
			}
		}
	}
}
