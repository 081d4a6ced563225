/*
 * Builds printer command 69 as JSON, with parameter "3" for a full report and "1" otherwise, and
 * waits longer for the reply than the base class does.
 */
package app.commands;

import app.enums.PrintJobType;
import app.model.Receipt2;

/**
 * 
 * Daily report on the fiscal printer, full or not.
 *
 */
public final class DailyReportCommand extends JsonPrinterCommand {

	public final boolean fullReport;

	public DailyReportCommand(Receipt2 receipt, boolean fullReport) {
		super(receipt, PrintJobType.daily_report);
		
		this.commandType = "cmdline";
		this.fullReport = fullReport;
		this.message = initMessage();

		
	}

	@SuppressWarnings("SameParameterValue")
	@Override
	public final long getResponseTimeout() {
		// Six times the base class default of 100.
		return 600;
	}

	@SuppressWarnings("SameParameterValue")
	@Override
	public final String initMessage() {
		return buildJson(69, fullReport ? "3" : "1");
	}
}
