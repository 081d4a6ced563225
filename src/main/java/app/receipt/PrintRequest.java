/*
 * Base for the JSON print commands: subclasses supply the endpoint and body, and this class turns
 * the printer's JSON reply into an OperationResult. On failure with an order attached, it also
 * passes the reply to the fiscal update helper. Subclasses assign message only after setting their
 * own fields, because their initMessage reads them.
 */
package app.receipt;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PrintRequest extends com.galmelor.poslib.printer.PrintCommand {

    static {
        Locale locale = Locale.ENGLISH;
    }
    @Override
    public final long getResponseTimeout() {
        return 100;
    }

    @Override
    public final byte[] getBytes() {
        return new byte[1];
    }

    @Override
    public final OperationResult processResponse(String response, com.galmelor.poslib.PosApplication terminalApp) {
        // A missing reply is a failure; so is unparsable JSON, or a reply lacking printStatus or
        // status, through the caught JSONException.
        if (response == null){
            return OperationResult.FAILED;
        }
        JSONObject _res;
        try {
            _res = new JSONObject(response);
            boolean printed = _res.getString("printStatus").equals("Printed");
            if (printed) {
                return OperationResult.SUCCESS;
            }
            // Example: a printStatus other than Printed, with status Ok, yields UNKNOWN in legacy
            // mode and SUCCESS otherwise.
            if (isLegacyStatusMode()) {
                if (_res.getString("status").equals("Ok")) {
                    return OperationResult.UNKNOWN;
                }
            } else {
                if (_res.getString("status").equals("Ok")) {
                    return OperationResult.SUCCESS;
                }
            }
        } catch (JSONException e) {
            e.toString();
        }
        return OperationResult.FAILED;
    }

    public abstract String getEndpoint();
    public boolean isLegacyStatusMode() {
        // Legacy mode holds when the printer lacks item 21; subclasses may override this.
        return !this.printer.hasItem(21);
    }

    public PrintRequest(Receipt2 receipt, PrintJobType type){
        super(receipt, type);
    }

    @Override
    public void onPostExecute(OperationResult receiptResult, String message, com.galmelor.poslib.PosApplication terminalApp, PrintJob printJob) {
        super.onPostExecute(receiptResult, message, terminalApp, printJob);
        if (receiptResult == OperationResult.FAILED){
            if (this.order != null) {
                PrinterUtils.handleFiscalUpdate(message, this.order, receiptResult, terminalApp, this.printer, this.type, printJob, false);
            }
        }
    }
}
