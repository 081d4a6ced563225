/*
 * Builds the printer command sequence for a cash-report summary of a location. The constructor
 * stores the location and runs initMessage once. initMessage adds byte arrays to the inherited
 * commands list: a centred header with location name, optional person names and street address,
 * then centred resource headings, a fixed-width table of payment and cashout rows, a dashed
 * separator with an overall row, the report date and time, a footer, and a closing escape
 * sequence. Every count cell is 0 and every amount cell is formatAmount(0.0). appendRow lays out
 * each table row in 32 characters.
 */
package app.receipt5;

import android.text.Layout;

import app.R;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Location;
import app.model.Receipt2;
import com.galmelor.poslib.PosApplication;
import command.TermReceipt;
import app.model.TextUtil;
import time.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Суммарное описание отчёта кассы
 */
public final class SummaryReceipt extends ReceiptMessage
{
	public final Location report;

	/**
	 * Both formats are static and shared by all instances. initMessage formats the same Date with
	 * each one, so the printed date and time come from one instant.
	 */
	public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

	public SummaryReceipt(Receipt2 printer, Location report, PosApplication context)
	{
		super(printer, context, PrintJobType.other);

		this.context = context;
		this.report = report;
		initMessage();

		message = null;
	}

	/**
	 * Записать строку отчёта в форматированном виде
	 * @param title  заголовок строки отчёта
	 * @param format значение колонки количества
	 * @param total  сумма операции
	 * @param result буфер, в который добавляется строка
	 */
	public static void appendRow(String title, String format, String total, StringBuilder result)
	{
		// ширина колонки количества: 6 символов, при длине больше 4 - отступ 2
		int offset = format.length() > 4 ? 2 : 6 - format.length();
		// The count column is 6 wide for values of up to 4 characters; longer values get 2 leading
		// spaces. For example, "12" gets an offset of 4 and becomes "    12".
		format = TextFormat.spaces(offset).concat(format);

		// ширина колонки суммы: 11 символов, при длине больше 9 - отступ 2
		offset = total.length() <= 9 ? 11 - total.length() : 2;
		// The amount column follows the same rule with width 11 for values of up to 9 characters,
		// so "150.00" gets 5 leading spaces.
		total  = TextFormat.spaces(offset).concat(total);
		// максимальное количество символов на всю строку: 32
		offset = 32 - title.length() - format.length() - total.length();

		// The gap after the title brings the row to 32 characters. Example: title "Cash" (4) with
		// columns of 6 and 11 gives a gap of 32 - 4 - 6 - 11 = 11. This holds only while the title
		// leaves room for both columns.
		result.append(title);
		result.append(TextFormat.spaces(offset));
		result.append(format);
		result.append(total);
		result.append("\r\n");
	}

	@Override
	public final String initMessage()
	{
		final TermReceipt method = new TermReceipt(14);

		commands.add(method.toBytes());
		createTimeFormat();
		final StringBuilder buffer = new StringBuilder();
		buffer.append(report.displayName).append("\r\n");
		// Names print only when both first and middle names exist, and the last name follows a
		// slash only in that case. The newline below is added either way, so the line is empty
		// when no names print.
		if (report.hasFirstName() && report.hasMiddleName()) {
			buffer.append(report.firstName);
			buffer.append(" ");
			buffer.append(report.middleName);
			if (report.hasLastName()) {
				buffer.append("/").append(report.lastName);
			}
		}
		buffer.append("\r\n");
		buffer.append(report.streetName);
		buffer.append(" ");
		commands.add(renderText(TextUtil.appendValue(buffer, report.streetNumber, "\r\n"), textSize, 0, Layout.Alignment.ALIGN_CENTER));
		buffer.setLength(0);
		buffer.append("\r\n");
		commands.add(renderText(TextUtil.appendResource(context, 2131954511, buffer, "\r\n", "\r\n"), textSize, 1, Layout.Alignment.ALIGN_CENTER));
		buffer.setLength(0);
		// пустая строка
		commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);
		buffer.append("\r\n");
		commands.add(renderText(TextUtil.appendResource(context, 2131954501, buffer, "\r\n", "\r\n"), textSize, 1, Layout.Alignment.ALIGN_CENTER));
		buffer.setLength(0);
		// пустая строка
		commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_CENTER));
		buffer.setLength(0);
		buffer.append("\r\n");
		commands.add(renderText(TextUtil.appendResource(context, R.string.time_of_cashout, buffer, ":", "\r\n"), textSize, 1, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);

		// The column header row has an empty title, so the gap alone fills the left part of the
		// row.
		appendRow("", context.getString(R.string.count), context.getString(R.string.total_amount), buffer);
		appendRow(context.getString(R.string.cash_payments), String.valueOf(0),
				TextFormat.formatAmount(0.0), buffer);
		appendRow(context.getString(R.string.cashless_payments), String.valueOf(0),
				TextFormat.formatAmount(0.0), buffer);
		appendRow(context.getString(R.string.cash_cashouts), String.valueOf(0),
				TextFormat.formatAmount(0.0), buffer);
		appendRow(context.getString(R.string.cashless_cashouts), String.valueOf(0),
				TextFormat.formatAmount(0.0), buffer);

		// The separator is 32 dashes, which matches the row width used by appendRow.
		StringBuilder val = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			val.append("-");
		}

		buffer.append(val.toString()).append("\r\n");

		appendRow(context.getString(R.string.overall), String.valueOf(0),
				TextFormat.formatAmount(0.0), buffer);

		commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);

		buffer.append("\r\n");
		commands.add(renderText(TextUtil.appendResource(context, 2131954501, buffer, "\r\n", "\r\n"), textSize, 1, Layout.Alignment.ALIGN_CENTER));
		buffer.setLength(0);

		Date date = Clock.now();
		buffer.append(context.getString(R.string.report_date) + ": " + dateFormat.format(date));
		buffer.append("\r\n");
		buffer.append(context.getString(R.string.report_time) + ": " + timeFormat.format(date));
		buffer.append("\r\n");
		commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);

		// пустая строка
		commands.add(renderText(buffer.toString(), textSize, 0, Layout.Alignment.ALIGN_NORMAL));
		buffer.setLength(0);

		buffer.append("\r\n");
		// The two resource strings are built in the same buffer and rendered together as one
		// centred block.
		TextUtil.appendResourceLine(context, 2131954499, buffer, "\r\n");
		commands.add(renderText(TextUtil.appendResource(context, 2131954502, buffer, "\r\n", "\r\n"), textSize, 0, Layout.Alignment.ALIGN_CENTER));
		buffer.setLength(0);

		// завершающая команда принтеру
		commands.add("\u001b*rB".getBytes());
		return null;
	}

}
