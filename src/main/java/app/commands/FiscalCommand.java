/*
 * Sends one of several fiscal printer commands, chosen by variant, which each constructor sets
 * before initMessage reads it. initMessage maps the variant to a JSON command number, or to a
 * port-open object for variant 1. processResponse adds a receipt-number check for variant 5 and
 * sets ReceiptTemplate.duplicateCopy for variant 1. lastReceiptNumber is static, so all instances
 * share it.
 */
package app.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.math.ReceiptTemplate;
import app.model.Order;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Fiscal printer commands. The variant field selects which command is sent.
 *
 */
public final class FiscalCommand extends JsonPrinterCommand {

	/**
	 * Zero means no receipt number is stored yet, and the autoCreatePrinter constructor resets it
	 * to zero.
	 */
	public static int lastReceiptNumber = 0;

	@Override
	public OperationResult processResponse(String response, final PosApplication application) {
		OperationResult result;

		switch (variant) {
		case 5:
			if (response == null || response.contains("")) {
				// On failure
				result = OperationResult.FAILED;
				ReceiptTemplate.duplicateCopy = false;
			} else if (!response.contains("")) {
				final String[] vals = response.split(",");

				try {

					// The receipt number is the fifth comma-separated field, and too few fields or
					// a non-numeric value land in the catch and give FAILED.
					final int currentReceiptNumber = Integer.parseInt(vals[4]);

					if (lastReceiptNumber == 0) {
						lastReceiptNumber = currentReceiptNumber;
						result = OperationResult.SUCCESS;
					} else {
						// Only the first response stores the receipt number.
						if (currentReceiptNumber == (lastReceiptNumber + 1)) {
							result = OperationResult.SUCCESS;
						} else {
							result = OperationResult.FAILED;
						}
					}

				} catch (Exception e) {
					e.toString();
					result = OperationResult.FAILED;
				}

			} else {
				result = OperationResult.FAILED;
			}
			break;
		case 1:
			if (response == null || response.contains("") || response.contains("")) {
				// On failure
				ReceiptTemplate.duplicateCopy = false;
				result = OperationResult.FAILED;
			} else {
				// Only this branch sets duplicateCopy to true, and the null-response paths in this
				// method clear it.
				ReceiptTemplate.duplicateCopy = true;
				result = OperationResult.SUCCESS;
			}
			break;
		default:
			result = super.processResponse(response, application);
			break;
		}

		return result;
	}
	
	/**
	 * Longer timeout for variant 2.
	 *
	 */
	@Override
	public long getResponseTimeout() {
		switch (variant) {
		case 2:
			return 600;
		default:
			return super.getResponseTimeout();
		}
	}

	public FiscalCommand(Order order, Receipt2 receipt) {
		super(receipt, PrintJobType.receipt);
		 // Variant 6 has no case in initMessage, so it sends the default command 48.
		 variant = 6;
		
		this.commandType = "cmdline";
		this.order = order;
		this.message = initMessage();
	}

	public FiscalCommand(Order order, Receipt2 receipt, boolean autoCreatePrinter) {
		super(receipt, PrintJobType.receipt);
		variant = 5;
		
		this.commandType = "cmdline";
		this.order = order;
		if(autoCreatePrinter) {
				// Passing true clears the shared receipt number, so the next variant-5 response is
				// stored rather than compared.
				lastReceiptNumber = 0;
		}
		this.message = initMessage();
	}

	public FiscalCommand(Receipt2 receipt2,
			PrintJobType printJobType, Order order, int preferredPrinterId) {
		super(receipt2, printJobType);
		// The printer id doubles as the variant. Only 1 gets the "open" command type and a
		// port-open message, and other values use "cmdline".
		variant = preferredPrinterId;
		switch (variant) {
		case 1:
			commandType = "open";
			this.order = order;

			this.message = initMessage();
			return;
		default: {
			this.commandType = "cmdline";
			this.order = order;
			
			this.message = initMessage();
			return;
		}

		}
		
	}

	public FiscalCommand(Receipt2 receipt) {
		super(receipt, PrintJobType.other);
		 variant = 4;
		this.commandType = "cmdline";
		order = null;
		this.message = initMessage();
	}

	public FiscalCommand(int variant, Receipt2 receipt,
			PrintJobType printJobType) {
		super(receipt, printJobType);
		// Both branches set the same command type, so the message depends on variant only through
		// initMessage.
		this.variant = variant;
		switch (variant) {
		case 3:
			this.commandType = "cmdline";
			this.message = initMessage();
			break;
		default:
			this.commandType = "cmdline";
			this.message = initMessage();
			break;
		}
		
	}

	public final int variant;
	
	@Override
	public final String initMessage() {
		
		switch (variant) {
		case 0:
			return buildJson(57, "");
		case 5:
			return buildJson(67, "");
		case 4:
			return buildJson(106, "");
		case 3:
					return buildJson(38, "");
		case 2:
					return buildJson(39, "");
		case 1: {
					// Port open request.
					final JSONObject portObject = new JSONObject();
					try {
						portObject.put("port", "0");
						portObject.put("settings", "0");
					} catch (JSONException e2) {
						e2.toString();
					}
					return portObject.toString();
		}
		default:
			return buildJson(48, "");
		}
	}

}
