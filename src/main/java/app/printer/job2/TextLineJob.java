/*
 * Sends one text-bearing command whose form depends on variant: a 260;#s report request, a trimmed
 * 1$N line tied to an order, or a 22;254;0$w line for any other type. The three-argument
 * constructor maps type 2 to barcode and every other type to daily_report. The order constructor
 * always uses variant 1 with receipt. For variant 0 the response is parsed and may trigger a
 * report return data request, after which a GOT_DAILY_REPORT_DATA broadcast goes out.
 */
package app.printer.job2;

import android.content.Intent;

import app.enums.OperationResult;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.model.TextUtil;
import app.util.StringHelpers;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.printer.base.BasePrintJob;

public final class TextLineJob extends BasePrintJob {

    public final int variant;
    /**
     * initMessage calls trim on it for variant 1, so it must not be null there.
     */
    public final String text;

    public TextLineJob(Receipt2 printer, String text, int type) {
        // variant keeps the raw type, so any type other than 0 or 1 selects the 22;254;0$w
        // message.
        super(printer, type == 2 ? PrintJobType.barcode : PrintJobType.daily_report);
        variant = type;
        this.text = text;
        message = initMessage();
    }

    public TextLineJob(Receipt2 printer, Order order, String text) {
        super(printer, PrintJobType.receipt);
        variant = 1;
        this.text = text;
        this.order = order;
        message = initMessage();
    }

    @Override
    public final boolean canPostponePrintJob() {
        switch (variant) {
            case 0: return true;
            case 1: return true;
            default: return true;
        }
    }

    @Override
    public long getResponseTimeout() {
        switch (variant) {
            // Only variant 0 waits 800; the others use the base timeout.
            case 0: return 800;
            default: return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        switch (variant) {
            case 0:
                return TextUtil.joinSegments(new StringBuilder("260;#s"), text, "/");
            case 1:
                // Leading and trailing whitespace is trimmed, so "  abc " becomes 1$Nabc followed
                // by a carriage return.
                return String.format(Locale.ENGLISH, "%s%s\r", "1$N", text.trim());
            default:
                return StringHelpers.appendLine(new StringBuilder("22;254;0$w"),
                        text, '\r');
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        switch (variant) {
            case 1: {
                super.onPostExecute(result, response, app, job);
                // Every failure triggers a fiscal update for the order field, without the p flag.
                if (result == OperationResult.FAILED) {
                    PrinterUtils.handleFiscalUpdate(response, order, result, app, printer,
                            type, job, false);
                    return;
                }
                return;
            }
            case 0: {
                super.onPostExecute(result, response, app, job);
                getTag();
                if (result.equals(OperationResult.SUCCESS)) {
                    // Captures the seventh number after P<digits>#X; in xP2#X1;2;3;4;5;6;3;y it is
                    // 3. A digit run beyond int range makes Integer.valueOf throw
                    // NumberFormatException.
                    Matcher m = Pattern.compile(".+P\\d+#X\\d+;\\d+;\\d+;\\d+;\\d+;\\d+;(\\d+).+").matcher(response);
                    if (m.find()) {
                        int requestType = Integer.valueOf(m.group(1));
                        // Values 0 and 1 send nothing further; any other value forwards the whole
                        // response to sendReportReturnData.
                        if (requestType != 0) {
                            if (requestType != 1) {
                                PrinterUtils.sendReportReturnData(app, printer, response);
                            } else {
                                getTag();
                            }
                        } else {
                            getTag();
                        }
                    } else {
                        getTag();
                    }
                }
                // Broadcast after every result, success or not, and whether or not the pattern
                // matched.
                app.sendBroadcast(new Intent("org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA"));
                return;
            }
            default:
                super.onPostExecute(result, response, app, job);
        }
    }

    @Override
    public void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 printer) {
        switch (variant) {
            case 1:
                super.onUnableToReadResponse(app, job, printer);
                // Only variant 1 adds the fiscalization alert.
                PrinterUtils.showFiscalAlert(order, job, printer, app,
                        AlertType.fiscalizationAlert);
                return;
            default:
                super.onUnableToReadResponse(app, job, printer);
        }
    }
}
