/*
 * Base for printer commands whose content is JSON text that subclasses put in message, usually
 * built by buildJson as a cmd number plus a string parameter. It supplies a default response
 * timeout and a response check that treats null as failure. Its post-execution hook hands failed
 * jobs that have an order to PrinterUtils.handleFiscalUpdate.
 */
package app.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.math.ReceiptTemplate;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for print commands whose message is a JSON command.
 *
 */
public abstract class JsonPrinterCommand extends PrintCommand {

	@Override
	public final byte[] getBytes() {
		// Always a single zero byte, since the command content is the JSON held in message.
		return new byte[1];
	}
	
	
	@Override
	public long getResponseTimeout() {
		return 100;
	}

	/**
	 * Example: buildJson(69, "1") gives an object with cmd 69 and parameter "1". A JSONException
	 * is swallowed, so the result can lack keys.
	 */
	public static String buildJson(final int cmd, final String parameter) {
		final JSONObject jsonCommand = new JSONObject();
		try {
			jsonCommand.put("cmd", cmd);
			jsonCommand.put("parameter", parameter);
		} catch (JSONException e) {
			e.toString();
		}
		
		return jsonCommand.toString();
	}
	
	static {
		Locale locale = Locale.ENGLISH;
	}

	/**
	 * Subclasses set this after the super call, to "cmdline" or "open" in the shown code.
	 */
	public String commandType;
	
	public JsonPrinterCommand(Receipt2 receipt, PrintJobType printJobType) {
		super(receipt, printJobType);
	}

	@Override
	public void onPostExecute(OperationResult result, final String response,
			final PosApplication application, final com.galmelor.poslib.printer.PrintJob job) {
			super.onPostExecute(result, response, application, job);
			// Only failed results with an attached order reach the fiscal update, which is called
			// with false as its last argument.
			if (result == OperationResult.FAILED) {
				final Order order = this.order;
				if (order != null) {
					PrinterUtils.handleFiscalUpdate(response, order, result, application, this.printer, this.type, job, false);
				}
			}
	}
	
	/**
	 * Returns OperationResult.FAILED for a null response or one that contains either failure
	 * marker, else SUCCESS. Subclasses can implement more intelligent processors.
	 */
	@Override
	public OperationResult processResponse(String response, final PosApplication application) {
		OperationResult result;
		// A null response also clears ReceiptTemplate.duplicateCopy.
		if (response == null || response.contains("")) {
			// On failure
			ReceiptTemplate.duplicateCopy = false;
			result = OperationResult.FAILED;
		} else if (response.contains("")) {
			result = OperationResult.FAILED;
		} else {
			result = OperationResult.SUCCESS;
		}
		return result;
	}

}
