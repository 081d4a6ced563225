/*
 * Extends the mode-1 fiscal status command with report types chosen by reportType. Type 1 sends
 * "#v" and reads a capacity report. Type 0 sends "24#s" and reads a version report, each reply
 * matched by its own escape-framed pattern. FiscalCommand's final processResponse calls
 * matchStatus in mode 1, so the pattern chosen here also decides whether a reply counts as SUCCESS
 * or FAILED.
 */
package app.fiscal;

import app.R;
import app.enums.OperationResult;
import logging.Logger;
import app.model.Receipt2;
import app.model.TextUtil;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StatusCommand extends FiscalCommand {

    public final int reportType;

    public StatusCommand(int reportType, Receipt2 printer) {
        // both report types run on top of the mode-1 status command
        super(1, printer);
        this.reportType = reportType;
        // FiscalCommand's constructor already called the overridden initMessage while reportType
        // was still 0, so the message is set again here from the real report type.
        switch (reportType) {
        case 1:
            message = "#v";
            break;
        default:
            message = "24#s";
        }
    }

    @Override
    public Matcher matchStatus(String data) {
        Pattern p;
        switch (reportType) {
        case 0:
            // The reply must sit between the opening and closing byte sequences, with three
            // slash-separated numbers after the first semicolon; for "…;5/2/7/…" the groups are 5,
            // 2 and 7, and only the first two are shown.
            p = Pattern.compile(""
                + "\\x1b" // 1B
                + "\\x50"
                + "3#X"
                + "[^;]+;"
                + "(\\d+)/(\\d+)/(\\d+)/" 
                + ".+" 
                + "\\x1b" // 1B
                + "\\x5c" // 5C
            );            
            break;
        default:
        // Splits the framed body at a semicolon; both groups are greedy, so with several
        // semicolons group 1 runs to the last one.
        p = Pattern.compile(
            "\\x1b"
            + "\\x50"
            + "1#R"
            + "(.*)"
            + ";" 
            + "(.*)"
            + "\\x1b"
            + "\\x5c"
        ); 
        }
        return p.matcher(data);
    }

    @Override
    public String initMessage() {
        switch (reportType) {
        case 0:
            return "24#s";
        default:
            return "#v";
        }
    }
    
    @Override 
    public void onPostExecute(OperationResult result, String data, 
            PosApplication app, PrintJob job) 
    {
        switch (reportType) {
        // Type 0 skips the parent's post-processing entirely and only logs and toasts the version
        // report.
        case 0:
            var matcher0 = matchStatus(data);
            if (matcher0.find()) {
                var sb = new StringBuilder();
                sb.append(app.getString(R.string.fiscal_printer_header));
                sb.append(" ");
                sb.append(matcher0.group(1));
                TextUtil.appendParts(sb, "\n", 
                    app.getString(R.string.fiscal_printer_version), " ",
                    matcher0.group(2));
                String message = TextUtil.joinParts(sb, "\n ",
                    app.getString(R.string.fiscal_printer_edition));
                Logger.warn(this, message);
                app.showToast(message, 0);
            } else {
                Logger.warn(this, "unrecognized status: %s", data);
                app.showToast(
                    app.getString(R.string.fiscal_printer_unknown_output),
                    2);
            } 
            break;
        default:
            // Other types first run the parent's mode-1 handling, which also calls this class's
            // matchStatus, and then log and toast the capacity text built from both groups.
            super.onPostExecute(result, data, app, job);
            var matcher = matchStatus(data);
            if (matcher.find()) {
                String statusText = StringHelpers.concat5(
                    app.getString(R.string.open_disk_capacity_report),
                    " ", matcher.group(1), " ", matcher.group(2)
                );
                Logger.info(this, statusText);
                app.showToast(statusText, 0);
            } else {
                Logger.warn(this, "unrecognized status: %s", data);
                app.showToast(
                    app.getString(R.string.fiscal_printer_unknown_output),
                    2);
            }
        }
    } 
    
}
