/*
 * Builds a non-fiscal order summary print job as an ordered list of commands and text rows in
 * `lines`, filled by initMessage from the constructor. It first decides whether the order's client
 * has extra fiscal data, which changes the title, adds a client detail block and adds a closing
 * note. It then adds the header, the taxpayer block on POSNET_P, the printer and time rows, an
 * optional prepayment row, one priced row per item via addItem and addPricedItem, the order total,
 * an optional kitchenPrinter row and a footer. onUnableToReadResponse adds a fiscal alert on top
 * of the base handling.
 */
package app.receipt3;

import android.content.Context;
import android.text.TextUtils;

import app.model.OrderCharge;
import app.model.Order;
import app.model.OrderItem;
import app.model.Client2;
import app.model.OrderKind;
import app.model.Location;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.TextUtil;
import app.model.User2;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.fiscal.commands.SimpleCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import commands.Printable;
import app.fiscal.base.ReceiptBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class OrderSummaryReceipt extends ReceiptBase implements Printable
{

	public LinkedList lines;
	public int textWidth = 711;
	public int maxChars = 38;
	public final Context context;
	public final Location taxpayer;
	/**
	 * Set only in initMessage, when printer.hasItem(39) holds and the loaded client has clientType
	 * 7 and non-null extraJson.
	 */
	public boolean hasFiscalData = false;
	public OrderSummaryReceipt(Receipt2 printer, Order order, Location taxpayer, Context context)
	{
		super(printer, PrintJobType.trial);
		this.order = order;
		this.taxpayer = taxpayer;
		this.context = context;
		initMessage();
		message = null;
	}

	/**
	 * Unlike the item return receipt, this always goes through TextFormat.splitIntoLines, even for
	 * short text.
	 */
	public final void addWrapped(String s)
	{
		List mesaj = TextFormat.splitIntoLines(maxChars, s);
		Iterator iterator = mesaj.iterator();

		while(iterator.hasNext()) {
			String line = (String)iterator.next();
			lines.add(new TextLine(textWidth, printer, line, type));
		}

	}
   /**
    * Measures the text as " name price" and shortens the name when that exceeds maxChars. With
    * maxChars 28, a 30-character name and 12.50, the length is 37 and reduceBy is 9; 10 < 19, so
    * the first 20 characters plus "." are kept. With a 14-character name and a 15-character price,
    * reduceBy 3 is not below 4, so the first 12 characters plus "..." are kept.
    */
   public final void addPricedItem(OrderItem item, double price)
   {
      final String name = PrinterUtils.getItemDisplayName(item, false, context, this.type, 2);
      int plen = String.format(Locale.getDefault() ," %s %.2f", name, price ).length();
      String result = name;
      // shorten the name so that name and price fit on one line
      if (plen > this.maxChars) {
         int reduceBy = plen - this.maxChars;
         int maxLeft = name.length() - 11;
         if (reduceBy + 1 < maxLeft) {
            result = name.substring(0, name.length() - 1 - reduceBy) + ".";
         } else {
            result = name.substring(0, 12) + "...";
         }
      	}
		// Name and price go to TextLine as separate arguments, the price with two decimals in the
		// default locale.
		lines.add(new TextLine( printer, textWidth, result, String.format(Locale.getDefault(),"%.2f", price ), type));

	}

	@Override
	public final Order getOrder()
	{
		return order;
	}

	/**
	 * Items that are not included produce no rows, and neither do their sub-items.
	 */
	public final void addItem(OrderItem item)
	{
		if(!item.included) return;

		// A root item prints its rounded net amount, then one wrapped "*" row for each active
		// sub-item.
		if(item.isRootItem()) {
			double pret_detaliu = AppUtils.roundTo2Decimals(item.netAmount);
			addPricedItem(item, pret_detaliu);
			for (OrderItem subitem : (ArrayList<OrderItem>) item.getActiveSubItems()) {
				addWrapped("   * " + subitem.name + ": " + PrinterUtils.getItemsText(context, subitem, true));
			}
			return;
		} else if (item.hasParent() && item.isPrepared() && item.isTakeaway()) {
			for (Object subitem : item.copySubItems()) {
				addItem((OrderItem) subitem);
			}
			return;
		}

		// Every other item prints its price row, plus a labelled row when getItemsText returns
		// non-empty text.
		String nume_produs = PrinterUtils.getItemsText(context, item, true);

		double pret_produs = AppUtils.roundTo2Decimals(item.netAmount);
		addPricedItem(item, pret_produs);
		if(nume_produs.length() > 0 ) {
			addWrapped("   " + context.getString(2131952278) + ": " + nume_produs);
		}

	}

	@Override
	public final String initMessage()
	{
		lines = new LinkedList<>();
		// load() runs before clientType and extraJson are read, because those fields are checked
		// only after loading.
		if ( printer.hasItem(39)&& order.getContact(OrderKind.client)!= null && order.getContact(OrderKind.client).code!=null )
		{
			order.getContact(OrderKind.client).code.load();
			if(order.getContact(OrderKind.client).code.clientType == 7 && order.getContact(OrderKind.client).code.extraJson!=null ) {
				hasFiscalData = true;
			}
		}
		// Here FormCommand(31) is added for every printer model.
		lines.add(new FormCommand(31, printer));

		if (printer.printerModel == PrinterModel.POSNET_P)
		{
			textWidth = 711;
			maxChars = 38;
		} else
		{
			if (printer.hasItem(26))
			{
				textWidth = 183;
				maxChars = 28;
			}

		}

		// The title resource depends on hasFiscalData, so the client check above must come first.
		lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, hasFiscalData?context.getString(2131954323):context.getString(2131953792)), type));
		lines.add(new TextLine(textWidth, printer, "\n", type));
		if (printer.printerModel == PrinterModel.POSNET_P)
		{
			lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, taxpayer.displayName ), type));
			// A lastName is printed only when middleName is also non-empty, as "first
			// middle/last".
			if ( false == TextUtils.isEmpty( taxpayer.firstName) ) {
				if (TextUtils.isEmpty(taxpayer.middleName)) {
					lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, taxpayer.firstName), type));
				} else {
					if (TextUtils.isEmpty(taxpayer.lastName)) {
						lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, taxpayer.firstName + " " + taxpayer.middleName), type));
					} else {
						lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, taxpayer.firstName + " " + taxpayer.middleName + "/" + taxpayer.lastName), type));
					}
				}
			}
			// The street row is added when either the street name or the number is non-empty.
			if (false == TextUtils.isEmpty( taxpayer.streetName ) || false == TextUtils.isEmpty( taxpayer.streetNumber ) )
			{
				lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, (taxpayer.streetName + " " + taxpayer.streetNumber )), type));
			}
			lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, context.getString(2131953761) + ": " + taxpayer.city ), type));
			lines.add(new TextLine(textWidth, printer, "\n", type));
		}

		final String now = AppUtils.currentDateTime();
		getPrinter();
		lines.add(new TextLine( printer, textWidth, context.getString(2131953809), PrinterUtils.getPrinterName(order), type));
		lines.add(new TextLine( printer, textWidth, context.getString(2131953746), now, type));

		// org.json's getString throws when a key is missing; the catch then skips every row after
		// that point in this block, including the trailing blank row.
		if(hasFiscalData) {
			Client2 client = order.getContact(OrderKind.client).code;
			try {
				lines.add(new TextLine(textWidth, printer, "\n", type));
				if ( false == TextUtils.isEmpty( client.companyName) ) {
					lines.add(new TextLine(textWidth, printer, client.companyName , type));
				} else if( false == TextUtils.isEmpty(client.fullName) ) {
					lines.add(new TextLine(textWidth, printer, client.fullName, type));
				}
				final String extra = client.extraJson;
				final JSONObject jsonObject = new JSONObject(extra);
				final String symbol = jsonObject.getString("Symbol");
				if ( false == TextUtils.isEmpty( symbol ) ) {
					lines.add(new TextLine(printer, textWidth, context.getString(2131952126).toUpperCase(), symbol, type));
				}

				final String reservationsID = jsonObject.getString("ReservationsID");
				if ( false == TextUtils.isEmpty( reservationsID ) ) {
					lines.add(new TextLine(printer, textWidth, context.getString(2131952124).toUpperCase(), reservationsID, type));
				}

				final String vipPeople = jsonObject.getString("Group");
				if ( false == TextUtils.isEmpty( vipPeople ) ) {
					lines.add(new TextLine(printer, textWidth, context.getString(2131952116).toUpperCase(), vipPeople, type));
				}

				if ( null != client.birthDate ) {
					lines.add(new TextLine(printer, textWidth, context.getString(2131952112).toUpperCase(), TextFormat.formatDate(client.birthDate), type));
				}

				lines.add(new TextLine(textWidth, printer, "\n", type));
			} catch (Exception e) {
				e.toString();
			}

		}

		final OrderCharge prepayment = order.findPrepayment();
  		// The prepayment row also requires printer.hasItem(37).
  		if ( prepayment != null && !TextUtils.isEmpty(prepayment.label)  && printer.hasItem(37) )
		{
			String prepaymentRowText = String.format( Locale.getDefault(), "%s %s", context.getString(2131952120), prepayment.label  );
			addWrapped( prepaymentRowText );
		}

		// Only the items returned by filterItems(true) reach addItem.
		List activeGrandSold = order.filterItems( true );
		for (Object processedItem : activeGrandSold) {
			OrderItem item5 = (OrderItem) processedItem;
			addItem(item5);
		}


		lines.add(new TextLine(textWidth, printer, formatLine(maxChars,textWidth,  "----------------------------"), type));

		// The total row shows the currency and then order.amount with two decimals.
		lines.add(new TextLine( printer, textWidth, TextUtil.appendLabel( context, 2131953798, new StringBuilder(), ":"), String.format( Locale.getDefault(), "%s %.2f", ((PosApplication) context).getLocationCurrency(), order.amount+0.0), type));

		// The resource 2131952114 is used when kitchenPrinter is null or its sanitized short name
		// is empty.
		if (printer.hasItem(40))
		{
			User2 kitchenPrinter = order.kitchenPrinter;
			String kitchenPrinterText = TextFormat.sanitizeText(kitchenPrinter == null ? context.getString(2131952114) : kitchenPrinter.getShortName());
			if (kitchenPrinterText.isEmpty()) {
				kitchenPrinterText = context.getString(2131952114);
			}

			lines.add(new TextLine( printer, textWidth, TextUtil.appendLabel( context, 2131953742, new StringBuilder(), ":"), kitchenPrinterText, type));
		}

		if(hasFiscalData) {
			lines.add(new TextLine(textWidth, printer, "\n", type));
			lines.add(new TextLine(textWidth, printer, "\n", type));
			lines.add(new TextLine(textWidth, printer, formatLine(maxChars,textWidth,  "- - - - - - - - - - - - - -"), type));
			lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, context.getString(2131951929)), type));
		}
		// The footer is printed only if the formatted text fits in maxChars; longer text is
		// dropped, not wrapped.
		String message_footer = String.format( context.getString(2131953795), "" );
		if(message_footer.length()<=maxChars) {
			lines.add(new TextLine(textWidth, printer, formatLine(maxChars, textWidth, message_footer), type));
		}

		lines.add(new TextLine(textWidth, printer, "\n", type));

		// The closing SimpleCommand(3) is added for every printer model.
		lines.add(new SimpleCommand( 3, printer));
		return null;
}

	/**
	 * Base handling runs first, then a nonFiscalizationAlert is shown for this order.
	 */
	@Override
	public final void onUnableToReadResponse(PosApplication posAppContext, PrintJob printJob, Receipt2 printer1)
	{
		super.onUnableToReadResponse(posAppContext, printJob, printer1);
		PrinterUtils.showFiscalAlert(order, printJob, printer1, posAppContext, AlertType.nonFiscalizationAlert);
	}

}
