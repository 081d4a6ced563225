/*
 * Sends a fiscal-printer query and reads the reply according to an integer mode fixed at
 * construction. Mode 0 looks up found printers by a serial taken from the reply, mode 1 reports
 * certificate status, and mode 2, used with an order, tracks a counter in the reply to detect
 * failure. Every mode sends the same message text. processResponse decides the OperationResult
 * first, and onPostExecute then acts on the same data. In mode 1 both go through matchStatus, so a
 * subclass that overrides it changes both the result and the report.
 */
package app.fiscal;

import app.R;
import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import logging.Logger;
import app.model.Order;
import app.model.Receipt2;
import app.printer.base.BasePrintJob;
import app.print.helpers.PrinterUtils;
import app.model.TextUtil;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FiscalCommand extends BasePrintJob {
    
    /**
     * Selects the branch in every switch below; values other than 0, 1 and 2 take each switch's
     * default branch.
     */
    public final int mode;
    
    /**
     * Mode 0 constructor; showToast is later passed on to the found-printer query.
     */
    public FiscalCommand(Receipt2 printer, boolean showToast) {
        super(printer, PrintJobType.other);
        this.showToast = showToast;
        mode = 0;
        this.message = "21#s";
    }
    
    public FiscalCommand(int mode, Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.mode = mode;
        this.showToast = true;
        // initMessage returns the same text for every mode, so both branches give the same
        // message; when called here, a subclass override runs before the subclass's own fields are
        // assigned.
        switch (mode) {
        case 2:
            this.message = "21#s";
            break;
        default:
            this.message = initMessage();
        }
    }
    
    public final boolean showToast;
    
    /**
     * Always mode 2 and never toasts, so the order-less toast in onPostExecute cannot fire for
     * jobs built here.
     */
    public FiscalCommand(Order order, Receipt2 printer) {
        super(printer, PrintJobType.other);
        mode = 2;
        this.showToast = false;
        this.order = order;
        this.message = "21#s";
    }
    
    @Override 
    public boolean isRepeatable() {
        // Returns false for every mode; the case split does not change the result.
        switch (mode) {
        case 0:
        case 1:
            return false;
        default: 
            return false;
        }
    }
    
    @Override
    public boolean isImmediate() {
        switch (mode) {
        case 2: return true;
        default: return super.isImmediate();
        }
    }

    /**
     * For "P#X12;1;0;v/SN0123456789 " the groups are 12, 1, 0 and SN0123456789; group 4 needs at
     * least 11 word characters after a slash, and at least one character must follow it.
     */
    public Matcher matchStatus(String data) {        
        Pattern p = Pattern.compile(".+"
            + "#X"
            + "(\\d+);"
            + "([01]);"
            + "([01]);"
            + ".+"
            + "/"
            + "(\\w{11,})"
            + ".+");
        return p.matcher(data);
    }
    
    @Override
    public final long getResponseTimeout() {
        // Modes 0 and 1 wait 800; mode 2 and any other mode wait 600.
        switch (mode) {
        case 0:
        case 1:
            return 800;
        default:
            return 600;
        }
    }
    
    @Override
    public String initMessage() {
        switch (mode) {
        case 1:
            return "21#s";
        case 2:
            return "21#s";
        default:
            return "21#s";
        }
    }
    
    @Override 
    public void onPostExecute(OperationResult result, String data, 
            PosApplication app, PrintJob job) 
    {
        switch (mode) {
        case 1:
            // find() lets the status sit anywhere inside a longer reply; groups 1 to 4 fill the
            // certificate report in order.
            var m = matchStatus(data);
            var found = m.find();
            if (found) {
                var sb = new StringBuilder();
                sb.append(app.getString(R.string.earliest_certificate));
                sb.append(" ");
                sb.append(m.group(1));
                sb.append("\n");
                sb.append(app.getString(R.string.unique_certificates));
                TextUtil.appendParts(sb, " ", m.group(2), 
                    "\n", app.getString(R.string.total_certificates));
                TextUtil.appendParts(sb, " ", m.group(3), 
                    "\n", app.getString(R.string.cert_library));
                var message = TextUtil.joinParts(sb, " ", m.group(4));
                Logger.info(this, message);
                if (showToast)  
                    app.showToast(message, 0);
            } else {
                Logger.warn(this, "unrecognized status: %s", data);
                if (showToast) 
                    app.showToast(
                        app.getString(R.string.fiscal_printer_unknown_output),
                        2);
            } 
            break;
        case 2:
            // For "1;0;0abc/42/x" the groups are "1;", "0;", "0", "abc/", "42" and "/x"; group 4
            // is greedy, so if several slash-delimited numbers appear, group 5 is the last one.
            var m0 = Pattern.compile(""
                + "(\\d;)"
                + "(\\d;)"
                + "(\\d)"
                + "(.*/)"
                + "(\\d+)"
                + "(/.*)")
                .matcher(data);
            if (m0.find()) {
                var status = Integer.valueOf(m0.group(5));
                // the first reading is remembered; a later, higher value marks the job as failed
                if (job.state == -1) {
                    // A state of -1 means nothing is stored yet; for example, a first reply of 42
                    // is stored, a later 43 finishes the job as FAILED, and a later 42 or less
                    // does nothing.
                    job.state = status;
                } else if (status > job.state) {
                    job.finished = true;
                    PrinterUtils.handleFiscalUpdate(data, order, 
                        OperationResult.FAILED, app, printer, type, job, false);
                }
                // Only for jobs without an order: group 2, such as "0;", is appended after the
                // fiscal_print_failed text.
                if (order == null && showToast) {
                    var sb = new StringBuilder();
                    TextUtil.appendResource(app, R.string.fiscal_print_failed, sb, " ");
                    sb.append(m0.group(2));
                    app.showToast(sb.toString(), 0);
                }
            }
            break;
        default: 
            super.onPostExecute(result, data, app, job);
        }
    }

    @Override
    public void onUnableToReadResponse(PosApplication app, PrintJob job, 
            Receipt2 printer) 
    {
        switch (mode) {
        case 2:
            // Mode 2 adds a fiscalization alert for the order after the base handling; other modes
            // run only the base handling.
            super.onUnableToReadResponse(app, job, printer);
            PrinterUtils.showFiscalAlert(order, job, printer, app,
                AlertType.fiscalizationAlert);
            break;
        default: 
            super.onUnableToReadResponse(app, job, printer);
        }
    }
        
    @Override 
    public final OperationResult processResponse(String data, PosApplication app) {
        switch (mode) {
        case 1:
            // Mode 1 keeps the base result unless it is SUCCESS and the status pattern is absent,
            // in which case the reply counts as FAILED.
            var result = super.processResponse(data, app);
            if (result == OperationResult.SUCCESS) {
                var status = matchStatus(data);
                if (status.find()) {
                    return result;
                } else {
                    return OperationResult.FAILED;
                }
            } else {
                return result;
            }
        case 0:
            result = super.processResponse(data, app);
            if (result == OperationResult.SUCCESS) {
                // Same pattern as matchStatus but built inline, so a subclass override does not
                // affect mode 0; group 4 is sent with the printer's serial number and connection,
                // and a reply without the pattern still succeeds.
                var m = Pattern.compile(".+"
                    + "#X"
                    + "(\\d+);"
                    + "([01]);"
                    + "([01]);"
                    + ".+"
                    + "/"
                    + "(\\w{11,})"
                    + ".+")
                    .matcher(data);
                if (m.find()) {
                    PrinterUtils.sendQueryFoundPrinters(app, 
                        printer.serialNumber, printer.connection, 
                        m.group(4), showToast);
                }
                result = OperationResult.SUCCESS;
            }
            return result;
        default: 
            Matcher m = Pattern.compile(""
                + "(\\d;)"
                + "(\\d;)"
                + "(\\d)"
                + "(.*/)"
                + "(\\d+)"
                + "(/.*)")
                .matcher(data);
            if (m.find()) {
                // Mode 2 and any other mode: the third single digit decides, so "1;0;0abc/42/x"
                // gives SUCCESS, while "1;0;3abc/42/x" or no match gives UNKNOWN, never FAILED.
                var status = Integer.valueOf(m.group(3));
                if (status == 0) 
                    return OperationResult.SUCCESS;
                else
                    return OperationResult.UNKNOWN;
            } else {
                return OperationResult.UNKNOWN;
            }
        }        
    } 

}
