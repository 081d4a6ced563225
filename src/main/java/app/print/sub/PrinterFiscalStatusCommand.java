/*
 * Sends !sprn and turns a nonzero printer state into a fiscal alert. processResponse parses the pr
 * number: 0 gives SUCCESS, and any other value gives FAILED and sets deviceState. onPostExecute
 * later reads deviceState to pick the alert. If FAILED reaches onPostExecute before
 * processResponse has set deviceState, its initial 1 selects nonFiscalizationAlert. On SUCCESS,
 * when the mode checks accept fiscalModeEnabled, the reply goes to
 * PrinterUtils.handleFiscalUpdate.
 */
package app.print.sub;

import android.text.TextUtils;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.Printable;
import printing.StatusReporter;

import mapping.DeviceTypeMapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class PrinterFiscalStatusCommand extends app.fiscal.base.ReceiptBase implements Printable, StatusReporter {
    /**
     * Group 1 holds the digits after pr inside a frame from \x02 to \x03. find() lets that frame
     * appear anywhere in the reply.
     */
    public static final Pattern PATTERN = Pattern.compile("\\x02sprn\\tpr(\\d+)\\t.*\\x03");
    /**
     * Set to 1 by the only constructor and never changed, so every DeviceTypeMapper call here gets
     * the same input.
     */
    public final int fiscalModeEnabled;
    // 2: paper error, 3: cover error, otherwise no specific error
    public int deviceState = 1;

    public PrinterFiscalStatusCommand(Order order, Receipt2 printer, PrintJobType type) {
        super(printer, type);
        this.order = order;
        this.printer = printer;
        this.type = type;
        this.fiscalModeEnabled = 1;
        message = initMessage();
    }

    @Override
    public final String initMessage() {
        return "!sprn\t";
    }

    @Override
    public final void onPostExecute(final OperationResult result, String response, PosApplication app, PrintJob job) {
        if (result == OperationResult.FAILED) {
            // If mapFiscalMode returns a value other than 0, 1 or 2, no case matches and nothing
            // happens.
            switch (DeviceTypeMapper.mapFiscalMode(fiscalModeEnabled)) {
                case 0:
                    final AlertType alert;
                    // Any deviceState other than 2 or 3, including the initial 1, selects
                    // nonFiscalizationAlert.
                    if (deviceState == 2) {
                        alert = AlertType.printerPaperError;
                    } else if (deviceState == 3) {
                        alert = AlertType.printerCoverError;
                    } else {
                        alert = AlertType.nonFiscalizationAlert;
                    }

                    PrinterUtils.showFiscalAlert(order, job, printer, app, alert);
                    break;

                case 1:
                    // If job is null, a NullPointerException is thrown before the alert is shown.
                    job.getClass();
                    PrinterUtils.showFiscalAlert(order, job, printer, app, AlertType.printerStatusError);
                    break;

                case 2:
                    job.getClass();
                    break;
            }
        } else if (result == OperationResult.SUCCESS) {
            // Only mode 2 or mode 3 passes the reply on; a SUCCESS in any other mode does nothing.
            if ((DeviceTypeMapper.isMode(this.fiscalModeEnabled, 2) || DeviceTypeMapper.isMode(this.fiscalModeEnabled, 3))) {
                job.getClass();
                PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, false);
            }
        }
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication app) {
        if (TextUtils.isEmpty(response)) {
            return OperationResult.UNKNOWN;
        }
        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            // A run of digits beyond int range throws NumberFormatException here.
            int st = Integer.parseInt(matcher.group(1));

            // Example: pr4 or pr5 sets deviceState to 2, while pr1, pr6 or any other nonzero value
            // sets it to 3.
            if(st == 0){
                return OperationResult.SUCCESS;
            }else if(st == 4 || st == 5){
                deviceState = 2;
                return OperationResult.FAILED;
            } else {
                deviceState = 3;
                return OperationResult.FAILED;
            }
        }
        // No match returns UNKNOWN without the error or failure checks the other commands use, and
        // deviceState stays unchanged.
        return OperationResult.UNKNOWN;
    }

    @Override
    public final long getResponseTimeout() {
        return 800L;
    }
}
