/*
 * Builds the printer command sequence for a receipt that records a payment or reversal made with
 * bonus points. The constructor stores the order, points, reversal flag and amount, then runs
 * initMessage. initMessage adds byte arrays to the inherited commands list in this order: a
 * TermReceipt command, a centred title, a block with location, terminal and current time, a block
 * with the points code, operation amount and points amount, an empty line, and a closing escape
 * sequence. If the printer's response cannot be read, the base handling runs first and then a
 * non-fiscalization alert is raised for the order.
 */
package app.receipt5;

import android.text.Layout;
import android.text.TextUtils;

import app.R;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Discount2;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import command.TermReceipt;
import commands.Printable;
import app.model.TextUtil;
import time.Clock;

/**
 * Коммерческий чек оплаты бонусами
 */
public final class CardPointsReceipt extends ReceiptMessage implements Printable
{
	public final Discount2 points;
	// признак печати коммерческого чека для возврата бонусов
	public final boolean reversed;
	// сумма операции с бонусами
	public final double amount;

	/**
	 * All fields are assigned before initMessage because it reads points, reversed and amount. The
	 * command list is therefore filled once, while the object is being constructed.
	 */
	public CardPointsReceipt(Receipt2 printer, Order order, Discount2 points, double sum, PosApplication context, boolean isReverse)
	{
		super(printer, context, PrintJobType.card_points);
		this.order = order;
		this.points = points;
		this.reversed = isReverse;
		this.amount = sum;
		initMessage();

		message = null;
	}

	@Override
	public final Order getOrder() {
		return order;
	}

	@Override
	public final String initMessage()
	{
		final StringBuilder buffer = new StringBuilder();
		final TermReceipt method = new TermReceipt(14);
		commands.add(method.toBytes());
		createTimeFormat();

		// The buffer starts with "- " and the suffix " -\r\n" follows the resource text, so the
		// title prints as "- title -" on its own centred line.
		buffer.append("- ");
		commands.add(renderText(TextUtil.appendResource(context, R.string.commercial_bonuses_receipt, buffer, " -\r\n"), textSize, 0, Layout.Alignment.ALIGN_CENTER));

		buffer.setLength(0);

		if (buffer.length() > 0) {
			commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
			buffer.setLength(0);
		}

		append(buffer, " %s\n", context.getCurrentLocation().displayName);

		// The postcode line is printed only when the location has a non-empty postcode; the name,
		// terminal and date-time lines always appear.
		if (!TextUtils.isEmpty(context.getCurrentLocation().postcode))
			append(buffer, " %s %s\n", context.getString(R.string.postcode), context.getCurrentLocation().postcode);

		append(buffer, " %s %s\n", context.getString(R.string.receipt_terminal), context.getTerminalShortId());
		append(buffer, " %s %s\n", context.getString(R.string.datetime), AppUtils.dateTimeFormat.format(Clock.now()));

		commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);

		append(buffer, " %s %s\n",
				TextUtil.appendResource(context, R.string.card_points_receipt_id, new StringBuilder(), " "),
				points.getCode());

		// Only the label differs between reversal and payment; both print the same amount
		// formatted as a decimal.
		if (reversed) {
			append(buffer, " %s %s\n",
					TextUtil.appendResource(context, R.string.commercial_bonuses_reversal, new StringBuilder(), " "),
					TextFormat.formatDecimal(amount));
		}
		else append(buffer, " %s %s\n",
				TextUtil.appendResource(context, R.string.commercial_bonuses_payment, new StringBuilder(), " "),
				TextFormat.formatDecimal(amount));

		append(buffer, " %s %s",
				TextUtil.appendResource(context, R.string.card_points_receipt_amount, new StringBuilder(), " "),
				TextFormat.formatDecimal(points.amount));

		// This block is rendered with 1 as the third argument, while the header blocks use 0.
		commands.add(renderText(buffer.toString(), textSize, 1, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);

		// пустая строка
		commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);

		// завершающая команда принтеру
		commands.add("\u001b*rB".getBytes());
		return null;
	}

	/**
	 * Обработка ошибки чтения ответа принтера
	 */
	@Override
	public final void onUnableToReadResponse(PosApplication context, PrintJob job, Receipt2 printer)
	{
		super.onUnableToReadResponse(context, job, printer);

		PrinterUtils.showFiscalAlert(order, job, printer, context, AlertType.nonFiscalizationAlert);
	}
}
