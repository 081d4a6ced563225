/*
 * Requests a report between two caller-given dates, formatted like the monthly report but with the
 * "0#o" code; any response counts as success.
 */
package app.printer.job;

import app.printer.base.BasePrintJob;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.model.TextUtil;

public final class PeriodReport extends BasePrintJob {
	public final Date from;
	public final Date to;
	/**
	 * Prints a two-digit year, unpadded month and day, each ending with ';'. Because it is static,
	 * one formatter serves every instance.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy;M;d;", Locale.ENGLISH);

	public PeriodReport(Receipt2 receipt, Date from, Date to) {
		super(receipt, PrintJobType.custom_report);
		this.from = from;
		this.to = to;
		// from and to must be assigned before this call, since initMessage formats both.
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
		return TextUtil.buildMessage(DATE_FORMAT.format(from), DATE_FORMAT.format(to), "0#o");
	}
}
