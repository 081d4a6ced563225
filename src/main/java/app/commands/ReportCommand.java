/*
 * Sends either a custom report request between two dates or a kitchen notification, chosen by
 * variant, with its inputs carried in the untyped payload and extra fields. For the report, the
 * dates are formatted into the parameter of command 79 and any response counts as success. For the
 * kitchen notification, command 39 is sent, and after execution each item to print yields print
 * events whose code depends on the result.
 */
package app.commands;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import time.Clock;
import app.storage.CursorMapper;

/**
 * 
 * A command for a custom report between two dates (variant 0)
 * or for a kitchen notification (variant 1).
 * 
 *
 */
public final class ReportCommand extends JsonPrinterCommand {

	public final int variant;
	/**
	 * Variant 0 holds the from and to Dates, and variant 1 holds the item list and a map from each
	 * item to its set of kitchen events.
	 */
	public final Object payload, extra;

	@SuppressWarnings({"ConstantConditions", "SameParameterValue"})
	public ReportCommand(Receipt2 receipt, final Date from, final Date to) {
		super(receipt, PrintJobType.custom_report);
		variant = 0;
		this.commandType = "cmdline";
		payload = from;
		extra = to;
		this.message = initMessage();
	}
	
	@SuppressWarnings("ConstantConditions")
	public ReportCommand(Receipt2 receipt, Order order, ArrayList toPrint, HashMap toDesc) {
		super(receipt, PrintJobType.kitchen_notification);
		variant = 1;
		this.commandType = "cmdline";
		this.order = order;
		payload = toPrint;
		extra = toDesc;
		this.message = initMessage();
	}

	@Override
	public final String initMessage() {
		switch (variant) {
		case 0: {
			// Both dates are formatted with MonthlyReportRequest.dateFormat and joined by one
			// comma, with the from date first.
			final String output = MonthlyReportRequest.dateFormat.format(((Date)payload)) + ","
					+ MonthlyReportRequest.dateFormat.format(((Date) extra));
			return buildJson(79, output);
		}
		default:
		// Here any variant other than 0 falls to command 39, and the constructors only produce 0
		// and 1.
		case 1:
			return buildJson(39, "");
		}
				
	}

	@Override
	public long getResponseTimeout() {
		switch (variant) {
		case 1:
			return super.getResponseTimeout();
		default:
		case 0:
			// Reports wait 600 against the base 100.
			return 600;
		}
	}

	@Override
	public OperationResult processResponse(String response, PosApplication application) {
		switch (variant) {
		case 0: {
			return OperationResult.SUCCESS;
		}
		default: {
			return super.processResponse(response, application);
		}
		}
	}

	@SuppressWarnings({"unchecked", "SameParameterValue"})
	@Override
	public void onPostExecute(OperationResult result, String response, PosApplication application, com.galmelor.poslib.printer.PrintJob job) {
		switch (variant) {
		case 0: {
			super.onPostExecute(result, response, application, job);
			break;
		}

		default: {

			super.onPostExecute(result, response, application, job);

			final HashMap dishesWithKitchenEvents = (HashMap) extra;
			final List toPrint = (ArrayList) payload;

			// Success records events with code 1 and marks the job's order events printed for this
			// terminal's short id, while failure records code 2 and marks nothing.
			if (result == OperationResult.SUCCESS) {
				final Date now = Clock.now();
				ArrayList lines = new ArrayList();
				for (OrderItem item : (List<OrderItem>) toPrint) {
					// An item missing from the map passes a null set to buildPrintJobs.
					lines.addAll(item.buildPrintJobs(1, application, this.printer, now, job,
							(Set) dishesWithKitchenEvents.get(item)));
				}
				CursorMapper.insertPrintEvents(application, lines);
				PrinterUtils.markOrderEventsPrinted(job, application.getTerminalShortId());
			} else {
				final Date now = Clock.now();
				ArrayList printOut = new ArrayList();
				for (OrderItem item : (List<OrderItem>) toPrint) {
					printOut.addAll(item.buildPrintJobs(2, application, this.printer, now, job,
							(Set) dishesWithKitchenEvents.get(item)));
				}
				CursorMapper.insertPrintEvents(application, printOut);
			}
			break;
		}
		}
	}

	@Override
	public void onUnableToReadResponse(PosApplication application, com.galmelor.poslib.printer.PrintJob job, Receipt2 receipt) {
		switch (variant) {
		default:
		case 0:
			super.onUnableToReadResponse(application, job, receipt);
			break;
		// Kitchen notifications also raise a non-fiscalization alert for the order.
		case 1:
			super.onUnableToReadResponse(application, job, receipt);
			PrinterUtils.showFiscalAlert(order, job, receipt, application, AlertType.nonFiscalizationAlert);
			break;
		}
	}
}
