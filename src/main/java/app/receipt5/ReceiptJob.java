/*
 * Builds the printer command list for one of three receipt kinds chosen by the constructor: a cash
 * summary report (variant 0), a completed-order slip (variant 1) and a delivery receipt (variant
 * 2). Each constructor stores the variant, any order and a variant-specific source object before
 * calling initMessage, which switches on variant and appends rendered text blocks, raster bytes
 * and raw byte sequences to the inherited commands list. Text is gathered in a StringBuilder that
 * is rendered and then cleared, so anything left in the buffer becomes part of the next rendered
 * block. The response callbacks also switch on variant, adding a fiscal alert only for the two
 * order-based kinds.
 */
package app.receipt5;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout.Alignment;
import android.text.TextUtils;

import app.commands.PrinterCommand;
import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import raster.BitmapRaster;
import mapping.DeviceTypeMapper;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.model.ReceiptLine;
import app.model.ReceiptSize;
import app.model.Summary;
import app.model.TextUtil;
import commands.Printable;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.factories.escpos.DeliveryBitmapReceipt;
import printing.PaperSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class ReceiptJob extends ReceiptMessage implements Printable
{
	
	/**
	 * Selects the branch in initMessage, getOrder, onPostExecute and onUnableToReadResponse: 0
	 * pairs with PrintJobType.cash_report, 1 with completed and 2 with delivery.
	 */
	public final int variant;
	/**
	 * Holds a different type per variant (Summary for 0, PosApplication for 1, PostalAddress for
	 * 2), and each use casts it to that type, so a cast only succeeds in the variant that stored
	 * it.
	 */
	public final Object source;
	
	

	public ReceiptJob(Order order, PostalAddress postalAddress, Receipt2 response,
			PosApplication context) {
		super(response, context, PrintJobType.delivery);
		// variant, order and source must be set before initMessage runs, because initMessage reads
		// all three; every branch of initMessage returns null, so message ends up null.
		variant = 2;
		this.order = order;
		source = postalAddress;
		message = initMessage();
	}
	
	

	
	/**
	 * Builds a summary report; no order is stored here.
	 */
	public ReceiptJob(Receipt2 response, Summary summary, PosApplication context) {
		super(response, context, PrintJobType.cash_report);
		variant = 0;
		source = summary;
		message = initMessage();
	}


	/**
	 * The application context is stored twice, once in the superclass and once as source, which
	 * appendItemDetails casts back to PosApplication.
	 */
	public ReceiptJob(final Order order, final Receipt2 response,
			PosApplication context) {
		super(response, context, PrintJobType.completed);
		variant = 1;
		this.order = order;
		source = context;
		message = initMessage();
	}




	@Override
	public Order getOrder() {
		// Variant 0 returns this class's order field directly, while the order-based variants
		// defer to the superclass.
		switch(variant)
		{
			case 0:
				return order;
			case 1:
				return super.getOrder();
			default:
				return super.getOrder();
		}
	}


	/**
	 * Writes one two-column line, the description with a colon on the left and "amount(count)" on
	 * the right, justified to imageSize, and renders it left-aligned. Any text already in sb is
	 * rendered along with it, and sb is empty afterwards. For example an item with count 3
	 * produces a right column such as "<amount>(3)".
	 */
	public void appendItem(StringBuilder sb, final ReceiptLine item)
	{
		String str = TextFormat.justifyColumns(new String[] {
			item.getDescriptionText() + ":", String.format("%s(%d)", TextFormat.formatAmountWithCurrency(item.amount, context), item.count)
		}, imageSize);
		
		sb.append(str);
		
		commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
		sb.setLength(0);
	}
	
	

	@Override
	public final String initMessage()
	{
		// Each case fills commands and ends with the same trailing byte sequence; the returned
		// value is always null.
		switch(variant)
		{
			case 0:
			{
				commands.add(new PrinterCommand(14).toBytes());
				createTimeFormat();
				
				StringBuilder sb = new StringBuilder();
				Summary summary = (Summary) source;
				// The heading text is chosen by the report type's ordinal; an ordinal outside 0 to
				// 4 leaves sb empty, so only the two line breaks are rendered.
				switch(DeviceTypeMapper.ordinal(summary.reportType))
				{
					case 0:
						sb.append(context.getString(2131954034));
						break;
					case 1:
						sb.append(context.getString(2131954046));
						break;
					case 2:
						sb.append(context.getString(2131954044));
						break;
					case 3:
						sb.append(context.getString(2131954038));
						break;
					case 4:
						sb.append(context.getString(2131954039));
						break;
					default:
						break;
				}
				
				sb.append("\r\n").append("\r\n");
				commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
				sb.setLength(0);

				// Second line of the header: ordinals 2 and 4 show the current location code, 1
				// shows the summary number, and 0 and 3 show the device's printer model under
				// different labels.
				switch(DeviceTypeMapper.ordinal(summary.reportType))
				{
					case 4:
						sb.append(TextFormat.justifyColumns(new String[] {
							context.getString(2131953995), String.valueOf(context.getCurrentLocation().code)
						}, imageSize));
						break;
					case 3:
						summary.device.isLocalhost();
						
						sb.append(TextFormat.justifyColumns(new String[] {
							context.getString(2131953989), String.valueOf(summary.device.getPrinterModel())
						}, imageSize));
						break;
					case 2:
						sb.append(TextFormat.justifyColumns(new String[] {
							context.getString(2131953995), String.valueOf(context.getCurrentLocation().code)
						}, imageSize));
						break;
					case 1:
						sb.append(TextFormat.justifyColumns(new String[] {
							context.getString(2131953994), String.valueOf(summary.number)
						}, imageSize));
						break;
					case 0:
						summary.device.isLocalhost();
						
						sb.append(TextFormat.justifyColumns(new String[] {
							context.getString(2131953987), String.valueOf(summary.device.getPrinterModel())
						}, imageSize));
						break;
					default:
						break;
				}
				
				
				commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
				sb.setLength(0);
				
				// The start date is always printed; the end date line below is added only when
				// endDate is set.
				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131953993), TextFormat.formatDateTime(summary.startDate)
				}, imageSize));
				
				commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
				
				if(summary.endDate != null)
				{
					sb.setLength(0);
					
					sb.append(TextFormat.justifyColumns(new String[] {
						context.getString(2131953992), TextFormat.formatDateTime(summary.endDate)
					}, imageSize));
					
					commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
				}
				
				sb.setLength(0);
				sb.append(context.getString(2131953997));
				
				commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
				
				sb.setLength(0);
				
				
				// each flag stays true while its section has no lines
				boolean noServiceItems = true;
				boolean noCashDiscountItems = true;
				
				// An item qualifies when it is type 3 with subtype 15, or type 12, or type 13;
				// paid items are then skipped. For example type 3 with subtype 1 fails all three
				// tests and is left to a later loop.
				for(ReceiptLine item : summary.getItems())
				{
					if(item.subtype != 15 || item.type != 3)
					{
						if(item.type != 12) {
							if(item.type != 13) {
								continue;
							}
						}
					}
						
					if(item.paid)
						continue;
						
					noServiceItems = false;
					appendItem(sb, item);
				}
				
				if(noServiceItems)
				{
					// appendNone renders its own centered line and clears sb, so the section
					// heading below starts from an empty buffer.
					appendNone(sb);
				}
				
				sb.append(context.getString(2131953975));
				commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
				sb.setLength(0);
				
				// Collects unpaid type-3 lines other than subtypes 15 and 1, which the other loops
				// handle.
				for(ReceiptLine item : summary.getItems())
				{
					if(item.subtype != 15 && item.subtype != 1 && item.type == 3 && !item.paid)
					{
						noCashDiscountItems = false;
						appendItem(sb, item);
					}
				}
				
				if(noCashDiscountItems)
				{
					appendNone(sb);
				}
				
				sb.append(context.getString(2131953973));
				commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
				sb.setLength(0);
				
				// Report type 3 omits the start amount, and it also omits the cash total and
				// cashier further down.
				if(summary.reportType != 3)
				{
					sb.append(TextFormat.justifyColumns(new String[] {
						context.getString(2131954011), TextFormat.formatAmountWithCurrency(summary.startAmount, context)
					}, imageSize));
					sb.append("\r\n");
				}
				
				// This orders line is not rendered on its own; it stays in sb and is passed, along
				// with the items line, into the TextUtil.appendAndGet call below, whose result is
				// rendered in one block.
				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131953969), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(summary.ordersTotal, context), summary.ordersCount)
				}, imageSize));
				
				sb.append("\r\n");
				
				commands.add(renderText(TextUtil.appendAndGet(sb, TextFormat.justifyColumns(new String[] {
					context.getString(2131953967), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(summary.itemsTotal, context), summary.itemsCount)
				}, imageSize), "\r\n"), textSize, 0, Alignment.ALIGN_NORMAL));
				sb.setLength(0);
				
				// Unpaid type-3 subtype-1 lines get no heading of their own and are listed right
				// after the totals block.
				for(ReceiptLine item : summary.getItems())
				{
					if(item.subtype == 1 && item.type == 3 && !item.paid)
						appendItem(sb, item);
				}
				
				// The same location check with code 6 plus hasTypeNineItem also gates the count
				// line and the total line near the end, so those three parts appear together or
				// not at all.
				if(AppUtils.isAvailableForLocation(6, context.getCurrentLocation()) && summary.hasTypeNineItem())
				{
					sb.append(context.getString(2131953958).toUpperCase());
					commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
					sb.setLength(0);
					
					for(final ReceiptLine item : summary.getItems()) {
						if(item.type == 9) {
							appendItem(sb, item);
						}
					}
				}
				

				boolean noTips = true;
				sb.append(context.getString(2131954010));
				commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
				sb.setLength(0);
				
				// Only type-4 lines belong to this section; if there are none, appendNone prints
				// the placeholder line.
				for(ReceiptLine item : summary.getItems())
				{
					if(item.type != 4)
						continue;
					noTips = false;
					appendItem(sb, item);
				}
				
				if(noTips)
				{
					appendNone(sb);
				}
				
				commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
				sb.setLength(0);
				
				// Report types 4 and 5 skip the discount, refund, type-6 and paid-item sections
				// entirely.
				if(summary.reportType != 4 && summary.reportType != 5)
				{
					// The discount block appears only when at least one discount was counted; a
					// zero count prints nothing, not even the heading.
					if(summary.discountCount > 0)
					{		
						sb.append(context.getString(2131953979));
						commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
						sb.setLength(0);
						
						sb.append(TextFormat.justifyColumns(new String[] {
							context.getString(2131953983), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(summary.discountTotal, context),
									summary.discountCount)
						}, imageSize));
						commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
						sb.setLength(0);
					}
					
					if(summary.refundCount > 0)
					{
						sb.append(context.getString(2131953980));
						commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
						sb.setLength(0);
						
						// The refund total is negated before formatting, so a stored 12.5 prints
						// as -12.5 and a stored -12.5 prints as 12.5.
						sb.append(TextFormat.justifyColumns(new String[] {
							context.getString(2131953982).toUpperCase(), String.format("%s (%d)",
								TextFormat.formatAmountWithCurrency(summary.refundTotal * -1.0D, context), summary.refundCount)
						}, imageSize));
						commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
						sb.setLength(0);
					}
					
					if(AppUtils.isAvailableForLocation(12, context.getCurrentLocation()) && summary.hasTypeSixItem())
					{
						sb.append(context.getString(2131953978));
						commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
						sb.setLength(0);
						
						for(ReceiptLine item : summary.getItems())
						{
							if(item.type != 6)
								continue;
							appendItem(sb, item);
						}
						
						commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
						sb.setLength(0);
					}
					
					// Lists type-3 lines that are marked paid, the lines the earlier unpaid loops
					// left out.
					if(AppUtils.isAvailableForLocation(12, context.getCurrentLocation()) && summary.hasPaidItem())
					{

						sb.append(context.getString(2131954007));
						commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
						sb.setLength(0);
						
						for(ReceiptLine item : summary.getItems())
						{
							if(item.type != 3)
								continue;
							if(!item.paid)
								continue;
							appendItem(sb, item);
						}
						
						commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
						sb.setLength(0);
					}
				}
				// Unlike the sections above, this block is not limited by report type, only by the
				// location check with code 13 and the presence of a type-7 item.
				if(AppUtils.isAvailableForLocation(13, context.getCurrentLocation()) && summary.hasTypeSevenItem())
				{
					sb.append(context.getString(2131954019));
					commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
					sb.setLength(0);
					
					for(ReceiptLine item : summary.getItems())
					{
						if(item.type != 7)
							continue;
						appendItem(sb, item);
					}
					
					commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
					sb.setLength(0);
				}
				

				// With the location check for code 28 passing, both the type-11 and the type-10
				// sections print, each showing the placeholder line when it has no items.
				if(AppUtils.isAvailableForLocation(28, context.getCurrentLocation()))
				{
					sb.append(context.getString(2131953910).toUpperCase());
					commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
					sb.setLength(0);
					
					boolean noTypeElevenItems = true;
					for(final ReceiptLine item : summary.getItems()) {
						if(item.type == 11) {
							appendItem(sb, item);
							noTypeElevenItems = false;
						}
					}
					
					if(noTypeElevenItems) {
						appendNone(sb);
					}
					
					commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
					sb.setLength(0);
				}

				if(AppUtils.isAvailableForLocation(28, context.getCurrentLocation()))
				{
					sb.append(context.getString(2131953911).toUpperCase());
					commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
					sb.setLength(0);
					
					boolean noTypeTenItems = true;
					for(final ReceiptLine item : summary.getItems()) {
						if(item.type == 10) {
							appendItem(sb, item);
							noTypeTenItems = false;
						}
					}
					
					if(noTypeTenItems) {
						appendNone(sb);
					}
					
					commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_CENTER));
					sb.setLength(0);
				}
				
			
				// From here the closing lines accumulate in sb, starting with this heading text,
				// and are rendered together with the tax line below.
				sb.append(context.getString(2131954017));
				
				if(summary.reportType != 3)
				{
					sb.append(TextFormat.justifyColumns(new String[] {
						context.getString(2131953977), TextFormat.formatAmountWithCurrency(summary.cashTotal, context)
					}, imageSize));
					sb.append("\r\n");
					sb.append((context.getString(2131953976) + " ") + summary.cashier);
					sb.append("\r\n");
				}
				
				
				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131954006), String.valueOf(summary.openOrderCount)
				}, imageSize));
				sb.append("\r\n");
				

				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131954008), String.valueOf(summary.closedOrderCount)
				}, imageSize));
				sb.append("\r\n");
				
				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131951897), String.valueOf(summary.cancelledCount)
				}, imageSize));
				sb.append("\r\n");
				
				if(AppUtils.isAvailableForLocation(6, context.getCurrentLocation()) && summary.hasTypeNineItem())
				{
					sb.append(TextFormat.justifyColumns(new String[] {
						context.getString(2131952360), String.valueOf(summary.getCount())
					}, imageSize));
					sb.append("\r\n");
				}
				
				

				// The quantity lines need a report type other than 4 and 5, the location check
				// with code 4, and a non-null quantity; the amount line always goes with the
				// quantity line.
				if(summary.reportType != 4 && summary.reportType != 5 && 
						AppUtils.isAvailableForLocation(4, context.getCurrentLocation()) && summary.getQuantity() != null)
				{
					sb.append(TextFormat.justifyColumns(new String[] {
						context.getString(2131954002), String.valueOf(summary.getQuantity())
					}, imageSize));
					sb.append("\r\n");
					sb.append(TextFormat.justifyColumns(new String[] {
						context.getString(2131954005), TextFormat.formatAmountWithCurrency(summary.quantityAmount, context)
					}, imageSize));
					sb.append("\r\n");
				}
				
				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131954018), TextFormat.formatAmountWithCurrency(summary.netTotal, context)
				}, imageSize));
				sb.append("\r\n");
				
				commands.add(renderText(TextUtil.appendAndGet(sb, TextFormat.justifyColumns(new String[] {
					context.getString(2131953985), TextFormat.formatAmountWithCurrency(summary.taxTotal, context)
				}, imageSize), "\r\n"), textSize, 0, Alignment.ALIGN_NORMAL));
				
				if(AppUtils.isAvailableForLocation(6, context.getCurrentLocation()) && summary.hasTypeNineItem())
				{
					sb.append(TextFormat.justifyColumns(new String[] {
						context.getString(2131952365), TextFormat.formatAmountWithCurrency(summary.getTotal(), context)
					}, imageSize));
					sb.append("\r\n");
				}
				
				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131951898), TextFormat.formatAmountWithCurrency(summary.grossTotal, context)
				}, imageSize)).append("\r\n");
				
				sb.append(TextFormat.justifyColumns(new String[] {
					context.getString(2131954016), TextFormat.formatAmountWithCurrency(summary.grandTotal, context)
				}, imageSize)).append("\r\n");
				
				sb.setLength(0);
				// Every variant appends this same byte sequence as its last command.
				commands.add("\u001b*rB".getBytes());
				
				return null;
			}
				
			case 1:
			{
				commands.add(new PrinterCommand(14).toBytes());
				createTimeFormat();
				
				// When the printer reports item 16, the text and line widths switch to the
				// big-font values for the configured paper size; only medium is checked
				// explicitly, so every other size uses the small values.
				if(printer.hasItem(16))
				{
					if(printer.receiptSize.equals(ReceiptSize.medium))
					{
						textSize = PaperSize.Medium.getBigFontChars();
						imageSize = PaperSize.Medium.getBigLineChars();
					}
					
					else
					{
						textSize = PaperSize.Small.getBigFontChars();
						imageSize = PaperSize.Small.getBigLineChars();
					}
				}
				
				final StringBuilder sb = new StringBuilder();
				
				// Variant 1 stored the application as source, so this cast matches what the
				// constructor put there.
				Context appContext = (PosApplication) source;
				
				String title = appContext.getResources().getString(2131953787);
				
				// The title is framed by dashes, for example "- Title -", with a leading blank
				// line.
				sb.append("\r\n").append("- ").append(title).append(" -\r\n");
				commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_CENTER));
				
				sb.setLength(0);
				
				if(!TextUtils.isEmpty(printer.name) && printer.hasItem(46))
				{
					append(sb, " %s: %s", appContext.getString(2131953718), printer.name);
					commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
					sb.setLength(0);
				}
				
				// The creation time is formatted with the shared AppUtils.dateTimeFormat pattern
				// rather than the summary's TextFormat helpers.
				append(sb, " %s: %s", new Object[] { appContext.getString(2131953746), AppUtils.dateTimeFormat.format(order.createdAt) });
				
				commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
				sb.setLength(0);
				String orderLabel = appContext.getString(2131953809);
				getPrinter();
				append(sb, " %s: %s", new Object[] { orderLabel, PrinterUtils.getPrinterName(order) });
				commands.add(renderText(sb.toString(), textSize, 1, Alignment.ALIGN_NORMAL));
				sb.setLength(0);
				
				// A secondary number of -1 or less means there is none, so the line is skipped;
				// zero is still printed.
				if(order.getSecondaryNumber() > -1)
				{
					append(sb, " %s: %s\n", appContext.getString(2131953806), Integer.valueOf(order.getSecondaryNumber()));
					commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
					sb.setLength(0);
				}
				
				if(order.hasStatus())
				{
					append(sb, " %s: %s\n", appContext.getString(2131953807), order.status);
					commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
					sb.setLength(0);
				}
				
				// From this line through the item listing, text accumulates in sb without being
				// rendered, so the title, contact, prepayment and person-count lines are printed
				// together with the first item or group block.
				append(sb, " %s\n", new Object[] { TextFormat.formatItemTitle(Locale.getDefault(), order, appContext) });
				append(sb, " %s: %s\n", new Object[] { appContext.getString(2131953290).toUpperCase() });
				PostalAddress primaryContact = order.findPrimaryContact();


				// With a primary contact, its description and its display form are each printed
				// only when non-null; without one, the client contact's description is used
				// instead and no display line is added.
				if(primaryContact != null) {
					String orderDescription = AppUtils.buildOrderDescription(primaryContact, appContext);


					if(orderDescription != null) {
						append(sb, " %s: %s\n", new Object[] { appContext.getString(2131953739), orderDescription });
					}


					orderDescription = primaryContact.formatDisplay();

					if(orderDescription != null) {
						append(sb, " %s: %s\n\n", new Object[] { appContext.getString(2131953738), orderDescription });
					}
				}


				else {
					String clientDescription = AppUtils.buildOrderDescription(order.getContact(OrderKind.client), appContext);

					if(clientDescription != null) {
						append(sb, " %s: %s\n", new Object[] { appContext.getString(2131953739), clientDescription });
					}
				}

				sb.append("\n");
				OrderCharge prepaymentcharge = order.findPrepayment();

				if(prepaymentcharge != null) {
					append(sb, " %s: %s\n", new Object[] { appContext.getString(2131953744), prepaymentcharge.label });
				}

				// The person-count line is shown only for two or more people.
				if(order.getPersonCount() > 1)
				{
					append(sb, " %s\n", new Object[] { appContext.getString(2131952822, Integer.valueOf(order.getPersonCount())) });
				}
				
				sb.append("\n");
				// Items are grouped by groupNumber in a TreeMap, so groups print in ascending
				// group-number order. Items not in course 1 are always grouped; a course-1 item is
				// grouped, once, only if one of its sub items is in another course.
				final ArrayList<OrderItem> itemSet = order.filterItems(true);
				final TreeMap<Integer, List<OrderItem>> treeMap = new TreeMap<Integer, List<OrderItem>>();
				
				for(OrderItem item : itemSet)
				{
					if(item.getCourse() != 1) {
						List<OrderItem> list2 = treeMap.get(item.groupNumber);
						
						if(list2 == null)
						{
							list2 = new LinkedList<OrderItem>();
							treeMap.put(item.groupNumber, list2);
						}
						
						list2.add(item);
					}
					
					else
					{
						// grouped only when at least one sub item is not in course 1
						Iterator<OrderItem> iterator2 = item.copySubItems().iterator();
						
						while(iterator2.hasNext())
						{
							if(1 != iterator2.next().getCourse())
							{
								List<OrderItem> list3 = treeMap.get(item.groupNumber);
								
								if(list3 == null)
								{
									list3 = new LinkedList<OrderItem>();
									treeMap.put(item.groupNumber, list3);
								}
								
								list3.add(item);
								break;
							}
						}
					}
				}
				
				// With exactly one group, the loop below leaves course holding that group's key:
				// it starts at 1, and the update step assigns the key once before hasNext turns
				// false. For a single key 3, course becomes 3, the divider is printed and the
				// items of key 3 follow.
				if(treeMap.size() == 1)
				{
					int course = 1;
					
					for(final Iterator<Integer> iterator = treeMap.keySet().iterator(); iterator.hasNext(); course = iterator.next())
					{
						
					}
					
					// A lone group with key 1 or less is printed without a divider line.
					if(course > 1)
					{
						append(sb, " ----------[ %d ]----------\n", Integer.valueOf(course));
					}
					
					// Each item is rendered separately; items that add nothing (invisible ones)
					// leave sb empty and are skipped by the length check.
					for(final OrderItem item : treeMap.get(course))
					{
						appendItemDetails(sb, item);
						
						if(sb.length() != 0)
						{
							commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
							sb.setLength(0);
						}
					}
				}
				
				else
				{
					// With zero or several groups each group gets a divider and is rendered as one
					// block; with zero groups the loop never runs and the header text stays in sb
					// until the final render below.
					final Iterator<Integer> iterator2 = treeMap.keySet().iterator();
					
					while(iterator2.hasNext())
					{
						final Integer course = iterator2.next();
						append(sb, " ----------[ %d ]----------\n", course);
						
						for(final OrderItem item : treeMap.get(course))
						{
							appendItemDetails(sb, item);
						}
						
						if(sb.length() == 0)
						{
							continue;
						}
						
						commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
						sb.setLength(0);
					}
				}
				
				// Flushes whatever is still in sb, which is the accumulated header when the order
				// has no grouped items.
				commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_NORMAL));
				commands.add("\u001b*rB".getBytes());
				
				return null;
			}
			default:
			{
				commands.add(new PrinterCommand(14).toBytes());
				createTimeFormat();
				
				// The delivery layout comes entirely from DeliveryBitmapReceipt; each bitmap is
				// kept in bitmaps and also converted to raster bytes at the printer's line width
				// for both width arguments.
				final DeliveryBitmapReceipt receipt = new DeliveryBitmapReceipt(printer, order, context.getCurrentLocation(), (PostalAddress) source, context);
				
				for(Bitmap bitmap : receipt.bitmaps)
				{
					final int lineWidth = getLineWidth();
					final byte[] rasterBytes = new BitmapRaster(bitmap, lineWidth, lineWidth, Alignment.ALIGN_NORMAL, false).toRasterBytes();
					bitmaps.add(bitmap);
					commands.add(rasterBytes);
				}
				
				// The order barcode is appended only when the printer reports item 16's neighbour
				// flag 32, after all bitmaps and before the closing byte sequence.
				if(printer.hasItem(32))
				{
					addBarcode(order);
				}
				
				commands.add("\u001b*rB".getBytes());
				
				return null;
			}
		}
	}
	
	
	/**
	 * Renders the placeholder text centered and clears sb, so any text already in the buffer is
	 * printed in front of it.
	 */
	public void appendNone(StringBuilder sb) {
		sb.append(context.getString(2131952114));
		commands.add(renderText(sb.toString(), textSize, 0, Alignment.ALIGN_CENTER));
		sb.setLength(0);
	}
	
	/**
	 * Builds one item's text in sb3 and appends it to sb only when the item is visible; invisible
	 * items add nothing. It casts source to PosApplication, so it only works for variant 1. The
	 * first line is the display name followed by a newline, since sb2 starts empty.
	 */
	public void appendItemDetails(final StringBuilder sb, final OrderItem item)
	{
		StringBuilder sb2 = new StringBuilder();
		
		String firstLine = TextUtil.appendAndGet(sb2, PrinterUtils.getItemDisplayName(item, false, (PosApplication) source, type, 2), "\n");
		
		StringBuilder sb3 = new StringBuilder(firstLine);
		
		// Root items and items with a parent list their active sub items, skipping any in course
		// 1; a sub item with a non-empty description prints as "  * name:" followed by that
		// description, otherwise as "  * name" alone.
		if(item.isRootItem() || item.hasParent())
		{
			List<OrderItem> activeSubItems = (List<OrderItem>) item.getActiveSubItems();
			
			for(final OrderItem orderItem : activeSubItems)
			{
				if(orderItem.getCourse() == 1) {
					continue;
				}
				
				String itemName = PrinterUtils.getItemsDescription((PosApplication) source, orderItem, printer);
				if(itemName.length() > 0) {
					sb3.append("  * " + orderItem.name + ":\n" + itemName);
					continue;
				}
				
				TextUtil.appendJoined("  * ", orderItem.name, "\n", sb3);
			}
			
			// In this branch a portions value of 8 is never printed; in the other branch 8 is
			// hidden only when wholePortion is set.
			if(item.portions > 1 && item.portions != 8)
			{
				sb3.append(String.format(LOCALE, "    %s: %d\n", ((PosApplication) source).getString(2131953666), item.portions));
			}
			
			if(item.multiplier > 1)
			{
				sb3.append(String.format(LOCALE, "    %s: %d\n", ((PosApplication) source).getString(2131953665), item.multiplier));
			}
			
			// The quantity line appears only when the location check with code 27 passes and the
			// order has pending items; it applies to every item of the order, not just pending
			// ones.
			if(AppUtils.isAvailableForLocation(27, ((PosApplication) source).getCurrentLocation()) && order.hasPendingItems())
			{
				sb3.append(String.format(LOCALE, "    %s: %d\n", ((PosApplication) source).getString(2131952288), item.getQuantity()));
			}
		}
		
		else
		{
			sb3.append(PrinterUtils.getItemsDescription((PosApplication) source, item, printer));
			
			if(item.portions > 1)
			{
				if(item.portions != 8 || !item.wholePortion) {
					sb3.append(String.format(LOCALE, "    %s: %d\n", ((PosApplication) source).getString(2131953666), item.portions));
				}
			}
			
			if(item.multiplier > 1)
			{
				sb3.append(String.format(LOCALE, "    %s: %d\n", ((PosApplication) source).getString(2131953665), item.multiplier));
			}
			
			if(AppUtils.isAvailableForLocation(27, ((PosApplication) source).getCurrentLocation()) && order.hasPendingItems())
			{
				sb3.append(String.format(LOCALE, "    %s: %d\n", ((PosApplication) source).getString(2131952288), item.getQuantity()));
			}
		}
		
		// An adjustment charge for the item adds its label on an indented line, and only for
		// visible items.
		OrderCharge orderCharge = order.findAdjustmentFor(item);
		
		if(orderCharge != null && item.visible)
		{
			TextUtil.appendJoined("    ", orderCharge.label, "\n", sb3);
		}
		
		// Items in states 9, 5 or 7 get an elapsed-time prefix when both timestamps are present.
		// Minutes are truncated: started at 10:00:00 and finished at 10:02:59 gives 179000 ms,
		// which is 2 minutes. Zero minutes prints "< 1" and more than 1440 minutes (a full day)
		// prints "24h+".
		if(item.visible && (9 == item.state || 5 == item.state || 7 == item.state))
		{
			if(item.finishedAt != null && item.startedAt != null)
			{
				long time = TimeUnit.MILLISECONDS.toMinutes(item.finishedAt.getTime() - item.startedAt.getTime());
				
				if(time == 0L)
				{
					append(sb, "  %s %s %s: %s", ((PosApplication) source).getString(2131953796), "< 1", ((PosApplication) source).getString(2131953674), sb3.toString());
				}
				
				else if(time > 1440L)
				{
					append(sb, "  %s %s: %s", ((PosApplication) source).getString(2131953796), "24h+", sb3.toString());
				}
				
				else
				{
					append(sb, "  %s %d %s: %s", ((PosApplication) source).getString(2131953796), Long.valueOf(time),
							((PosApplication) source).getString(2131953674), sb3.toString());
				}
				
				return;
			}
		}
		
		// Reached for states 9, 5 or 7 when either timestamp is missing, so the item is printed
		// with the title label instead of a time.
		if(item.visible && (9 == item.state || 5 == item.state || 7 == item.state))
		{
			append(sb, "  %s: %s", ((PosApplication) source).getString(2131953787), sb3.toString());
			return;
		}

		if(item.visible)
		{
			append(sb, "  %s", sb3.toString());
		}
	}
	
	
	
	/**
	 * All variants delegate to the superclass.
	 */
	@Override
	public void onPostExecute(OperationResult result, String fiscalizationReceiptNumber, PosApplication context, PrintJob printJob)

	{
		
		switch(variant)
		{
			case 0:
				super.onPostExecute(result, fiscalizationReceiptNumber, context, printJob);
				break;
			case 1:
				super.onPostExecute(result, fiscalizationReceiptNumber, context, printJob);
				if(result == OperationResult.SUCCESS)
				{
					printJob.getClass();
				}
				break;
			case 2:
				super.onPostExecute(result, fiscalizationReceiptNumber, context, printJob);
				break;
			default:
				super.onPostExecute(result, fiscalizationReceiptNumber, context, printJob);
				break;
		}
		
	}
	
	@Override
	public void onUnableToReadResponse(PosApplication context, PrintJob printJob,
			Receipt2 response)
	{
		// The order-based variants 1 and 2 also show a non-fiscalization alert for their order
		// after the superclass handling; the summary report only gets the superclass behaviour.
		switch(variant)
		{
			case 1:
				super.onUnableToReadResponse(context, printJob, response);
				PrinterUtils.showFiscalAlert(order, printJob, response, context, AlertType.nonFiscalizationAlert);
				break;
			case 2:
				super.onUnableToReadResponse(context, printJob, response);
				PrinterUtils.showFiscalAlert(order, printJob, response, context, AlertType.nonFiscalizationAlert);
				break;
			default:
				super.onUnableToReadResponse(context, printJob, response);
				break;
		}
	}
	
	
	
}
