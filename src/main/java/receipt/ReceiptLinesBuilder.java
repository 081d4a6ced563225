/*
 * Builds, on request, the ordered command list for a client card code print: a fiscal command, the
 * order header, the location's card code text wrapped to the line width, an alert job and a fiscal
 * receipt command. Mode 0 uses the full card code text and adds a signature job; every other mode
 * uses the summary text and no signature. The constructor only stores its inputs, so callers must
 * call buildLines, which also adjusts the layout fields for the printer.
 */
package receipt;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import app.format.TextFormat;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.printer.job.ModeCommand;
import app.printer.job.ReceiptPrintJob;
import app.printer.job2.TextLineJob;
import com.galmelor.poslib.PosApplication;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class ReceiptLinesBuilder
{
	public final Order order;
	public final PosApplication resources;
	public final Receipt2 printer;
	
	public int lineHeight = 200;
	public int spacing = 0;
	public int indent = 0;
	/**
	 * Width passed to TextFormat.splitIntoLines: 38 by default and 31 in the compact layout.
	 */
	public int lineWidth = 38;
	public final int mode;
	
	
	public ReceiptLinesBuilder(int variant, Order order, Receipt2 pr, PosApplication res)
	{
		super();
		mode = variant;
		printer = pr;
		this.order = order;
		resources = res;
	}

	
	@SuppressWarnings({"rawtypes", "unchecked"})
	public final LinkedList buildLines()
	{
		switch(mode)
		{
			case 0:
			{
				// Unlike DepositReceiptMessage, the compact layout here also narrows lineWidth,
				// from 38 to 31.
				if(printer.hasItem(26) || printer.printerModel == PrinterModel.THERMAL)
				{
					lineHeight = 22;
					spacing = 2;
					indent = 14;
					lineWidth = 31;
				}
				
				LinkedList commands = new LinkedList();
				commands.add(new FiscalCommand(order, printer));
				commands.add(new OrderCommand(printer, lineHeight, spacing, order, PrintJobType.client_card_code));
				commands.add(new ModeCommand(lineHeight, printer, PrintJobType.client_card_code));
				String text = resources.getCurrentLocation().getCardCodeText(order);
				ArrayList lines = TextFormat.splitIntoLines(lineWidth, text);
				
				// One TextLineMessage is added for each wrapped line, with lineHeight as its line
				// type and indent as its alignment; an empty split adds no text lines.
				for(Iterator itr = lines.iterator(); itr.hasNext();)
				{
					String line = (String)itr.next();
					commands.add(new TextLineMessage(printer, lineHeight, indent, PrintJobType.client_card_code, line));
				}
				
				commands.add(new ModeCommand(lineHeight, printer, PrintJobType.client_card_code));
				commands.add(new ModeCommand(lineHeight, printer, PrintJobType.client_card_code));
				
				// THERMAL is tested first, so a thermal printer that also has item 26 gets a
				// TextLineJob rather than the ReceiptPrintJob built with 3.
				if(printer.printerModel == PrinterModel.THERMAL)
				{
					commands.add(new TextLineJob(printer, order.signature, 2));
				}
				else if(printer.hasItem(26))
				{
					commands.add(new ReceiptPrintJob(printer, order.signature, 3));
				}
				else
				{
					commands.add(new ReceiptPrintJob(printer, order.signature, 2));
				}
				
				commands.add(new ModeCommand(lineHeight, printer, PrintJobType.client_card_code));
				// lineHeight is passed as the alert's sequence number, so that number is 22 in the
				// compact layout and 200 otherwise.
				AlertType alertType = AlertType.nonFiscalizationAlert;
				// A null order is passed here, and MibeNixAlertMessage only shows its alert when
				// order is set. So a failed response at this step never raises the fiscal alert.
				commands.add(new MibeNixAlertMessage(printer, null, lineHeight, PrintJobType.client_card_code, alertType));
				commands.add(new FiscalReceiptCommand(order, printer, PrintJobType.client_card_code));
				return commands;
			}
			
			// Summary variant: the same framing, but only one ModeCommand after the text and no
			// signature job.
			default:
			{
				if(printer.hasItem(26) || printer.printerModel == PrinterModel.THERMAL)
				{
					lineHeight = 22;
					spacing = 2;
					indent = 14;
					lineWidth = 31;
				}
				
				LinkedList commands = new LinkedList();
				commands.add(new FiscalCommand(order, printer));
				commands.add(new OrderCommand(printer, lineHeight, spacing, order, PrintJobType.client_card_code));
				commands.add(new ModeCommand(lineHeight, printer, PrintJobType.client_card_code));
				String text = resources.getCurrentLocation().getCardCodeSummary(order);
				ArrayList lines = TextFormat.splitIntoLines(lineWidth, text);
				
				for(Iterator itr = lines.iterator(); itr.hasNext();)
				{
					String line = (String)itr.next();
					commands.add(new TextLineMessage(printer, lineHeight, indent, PrintJobType.client_card_code, line));
				}
				
				commands.add(new ModeCommand(lineHeight, printer, PrintJobType.client_card_code));
				AlertType alertType = AlertType.nonFiscalizationAlert;
				commands.add(new MibeNixAlertMessage(printer, null, lineHeight, PrintJobType.client_card_code, alertType));
				commands.add(new FiscalReceiptCommand(order, printer, PrintJobType.client_card_code));
				return commands;
			}
		}
	}
}
