/*
 * Prints an order receipt in one of two variants fixed by the constructor. Variant 1 sends JSON
 * command 56, checks responses through the base class and passes every result to
 * PrinterUtils.handleFiscalUpdate. Variant 0 sets its message directly, treats every response as
 * success and writes a print record whose status depends on the job type and the result. Both
 * variants raise a fiscal alert when the response cannot be read.
 */
package app.commands;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.PrintJob;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;

import commands.ErrorHandler;

import time.Clock;

/**
 * 
 * A command for printing a receipt for an order.
 */
public final class OrderReceiptCommand extends JsonPrinterCommand implements ErrorHandler {

	public final int variant;

	public OrderReceiptCommand(Order order, Receipt2 receipt2) {
		super(receipt2, PrintJobType.receipt);
		variant = 1;
		this.commandType = "cmdline";
		this.order = order;
		this.message = initMessage();
	}

	/**
	 * commandType is not assigned here, unlike in the variant-1 constructor, and message is set
	 * without calling initMessage.
	 */
	public OrderReceiptCommand(Order order, Receipt2 receipt2, PrintJobType printJobType) {
		super(receipt2, printJobType);
		variant = 0;
		this.order = order;
		this.message = "";
	}

	@Override
	public final String initMessage() {
		switch (variant) {
		case 0:
			return "";
		default:
			return buildJson(56, "");
		}
	}

	@SuppressWarnings("SameParameterValue")
	@Override
	public final void onPostExecute(OperationResult result, final String response, final PosApplication application,
			final com.galmelor.poslib.printer.PrintJob job) {
		switch (variant) {
		case 0: {
			super.onPostExecute(result, response, application, job);
			final PrintJobType type = this.type;
			// These five job types record status 1 on success, receipts record 5, and any other
			// type writes no record. A failure records 2 in both branches.
			if (type != PrintJobType.delivery && type != PrintJobType.short_no && type != PrintJobType.barcode
					&& type != PrintJobType.deposit_confirmation && type != PrintJobType.trial) {
				if (type == PrintJobType.receipt) {
					final Order order = this.order;
					if (order != null) {
						// A new print record is created on each execution and updated with
						// Clock.now().
						final PrintJob record = PrinterUtils.createPrintRecord(application, this.printer, job, order, type);
						record.receiptStatus = result == OperationResult.SUCCESS ? 5 : 2;
						record.update(Clock.now());
					}
				}
			} else {
				final Order order = this.order;
				if (order != null) {
					final PrintJob record = PrinterUtils.createPrintRecord(application, this.printer, job, order, type);
					record.receiptStatus = result == OperationResult.SUCCESS ? 1 : 2;
					record.update(Clock.now());
				}
			}
			break;
		}
		default:
			super.onPostExecute(result, response, application, job);

			// Unlike the base hook, which acts only on FAILED, this calls handleFiscalUpdate for
			// any result when an order is attached.
			if (this.order != null) {
				PrinterUtils.handleFiscalUpdate(response, this.getOrder(), result, application, this.printer, this.type, job, false);
			}
			break;
		}
	}

	@Override
	public final void onUnableToReadResponse(PosApplication application, com.galmelor.poslib.printer.PrintJob printJob, Receipt2 receipt2) {
		switch (variant) {
		case 0:
			super.onUnableToReadResponse(application, printJob, receipt2);
			// Receipt jobs get the fiscalization alert and other job types get the
			// non-fiscalization one, while variant 1 always uses the fiscalization alert.
			PrinterUtils.showFiscalAlert(this.order, printJob, receipt2, application,
					type == PrintJobType.receipt ? AlertType.fiscalizationAlert : AlertType.nonFiscalizationAlert);
			break;
		default:
			super.onUnableToReadResponse(application, printJob, receipt2);
			PrinterUtils.showFiscalAlert(this.order, printJob, receipt2, application, AlertType.fiscalizationAlert);
			break;
		}
	}

	@Override
	public OperationResult processResponse(String response, final PosApplication application) {
		switch (variant) {
		case 0:
			// Variant 0 never inspects the response, so a null reply also counts as success.
			return OperationResult.SUCCESS;
		default:
			return super.processResponse(response, application);
		}
	}

}
