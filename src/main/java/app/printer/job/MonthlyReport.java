/*
 * Asks the device for a report over the whole previous calendar month, using the clock at the
 * moment the job is built; any response counts as success.
 */
package app.printer.job;

import app.printer.base.BasePrintJob;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.TextUtil;

public final class MonthlyReport extends BasePrintJob {
	public MonthlyReport(Receipt2 receipt) {
		super(receipt, PrintJobType.monthly_report);
		this.message = initMessage();
	}

	@Override
	public final boolean isReceiptRequired() {
		return true;
	}

	@Override
	public final OperationResult processResponse(String response, PosApplication app) {
		return OperationResult.SUCCESS;
	}

	@Override
	public final long getResponseTimeout() {
		return 600L;
	}

	@Override
	public final String initMessage() {
		// covers the whole previous month: from its first to its last day
		Calendar calendar = Calendar.getInstance();
		// Stepping back one day from the 1st lands on the previous month's last day, whatever its
		// length; setting the day to 1 again then gives that month's first day.
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DATE, -1);
		Date lastMonth = calendar.getTime();
		calendar.set(Calendar.DATE, 1);
		Date thisMonth = calendar.getTime();
		return TextUtil.buildMessage(dateFormat.format(thisMonth), dateFormat.format(lastMonth), "6#o");
	}

	/**
	 * Because the formatter is static, it exists before the constructor calls initMessage. It
	 * prints a two-digit year, unpadded month and day, each followed by ';'.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yy;M;d;", Locale.ENGLISH);
}
