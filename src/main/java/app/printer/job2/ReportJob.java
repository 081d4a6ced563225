/*
 * Sends one of several report or control commands, chosen by the integer passed to the
 * constructor, and handles each response in its own way. The first constructor maps that integer
 * to a job type and a message. The second is for order-bound jobs and sends 0$h for 3 or 0;0;0$e
 * otherwise. variant then drives postponing, timeouts, response handling and follow-up requests.
 * Some variants run fiscal updates on failure, variant 1 may query printer data after success, and
 * variant 5 reads a report number from the response to fetch daily report data.
 */
package app.printer.job2;

import android.content.Intent;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.model.TextUtil;
import mapping.DeviceTypeMapper;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import org.railwaymen.galmelor.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.printer.base.BasePrintJob;

public final class ReportJob extends BasePrintJob {

    // selects which report command this job sends
    public final int variant;

    public ReportJob(int cashReportType, Receipt2 printer) {
        // 2 becomes monthly_report, 4 to 7 become other, and every other value, including 0, 1 and
        // 3, becomes daily_report.
        super(printer, cashReportType == 2 ? PrintJobType.monthly_report
                : (cashReportType == 4 || cashReportType == 5 ||
                   cashReportType == 6 || cashReportType == 7)
                        ? PrintJobType.other : PrintJobType.daily_report);
        variant = cashReportType;
        // Most cases assign the same string initMessage returns for that variant; only 2 and the
        // default branch call it, and case 1 repeats its date logic inline.
        switch (cashReportType) {
            case 1: {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // Month and day are written without zero padding, so month 3 and day 5 give ;3;5.
                // The year needs four digits for substring(2, 4).
                message = "1;" + Integer.toString(year).substring(2, 4) + ";" + month + ";" + day + "#r";
                break;
            }
            case 2:
                message = initMessage();
                break;
            case 4:
                message = "0;0;0$e";
                break;
            case 5:
                message = "24#s";
                break;
            case 6:
                message = "1$d";
                break;
            case 7:
                message = "#s";
                break;
            default:
                message = initMessage();
                break;
        }
    }

    public ReportJob(int cashReportType, Order order, Receipt2 printer) {
        // Only 3 gives refundable_deposit and 0$h; any other value gives receipt and 0;0;0$e,
        // while variant still records the value passed.
        super(printer, cashReportType == 3 ? PrintJobType.refundable_deposit : PrintJobType.receipt);
        variant = cashReportType;
        if (cashReportType == 3) {
            this.order = order;
            message = "0$h";
        } else {
            message = "0;0;0$e";
            this.order = order;
        }
    }

    @Override
    public final boolean canPostponePrintJob() {
        switch (variant) {
            case 0: return true;
            case 1: return true;
            case 2: return true;
            case 3: return true;
            case 4: return true;
            case 5: return true;
            // Only variant 6 refuses postponement.
            case 6: return false;
            case 7: return true;
            default: return true;
        }
    }

    @Override
    public long getResponseTimeout() {
        switch (variant) {
            // Variants 1 and 5 wait 800 and variant 2 waits 600; the rest use the base timeout.
            case 1: return 800;
            case 2: return 600;
            case 5: return 800;
            default: return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        switch (variant) {
            case 0: return "0;0;0$e";
            case 1: {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                return "1;" + Integer.toString(year).substring(2, 4) + ";" + month + ";" + day + "#r";
            }
            case 2: { // previous month
                Calendar cal = Calendar.getInstance();
                // Subtracting a month through Calendar also rolls the year back in January, so
                // year and month both describe the previous month.
                cal.add(Calendar.MONTH, -1);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                String yearShort = Integer.toString(year).substring(2, 4);
                // The fields combine the previous month's two-digit year and month, day 1 and the
                // same year again, then ;31;6#o. joinLine also receives the month number.
                return TextUtil.joinLine(
                        DeviceTypeMapper.newBuilder(yearShort, ";").append(month).append(";1;").append(yearShort)
                                .append(";"),
                        ";31;6#o", month);
            }
            case 3: return "0$h";
            case 4: return "0;0;0$e";
            case 5: return "24#s";
            case 6: return "1$d";
            case 7: return "#s";
            default: return "#s";
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        switch (variant) {
            case 0: {
                super.onPostExecute(result, response, app, job);
                // Failures with an attached order trigger a fiscal update without the p flag.
                if (result == OperationResult.FAILED && order != null) {
                    PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, false);
                }
                return;
            }
            case 1: {
                super.onPostExecute(result, response, app, job);
                if (result.equals(OperationResult.SUCCESS)) {
                    // A printer data request follows a successful report only for fiscal printers
                    // with hasItem(18) whose device type does not match type 3.
                    if (printer.isFiscal && printer.hasItem(18)
                            && !DeviceTypeMapper.matchesType(printer.deviceType, 3)) {
                        PrinterUtils.sendGetPrinterData(app, printer, -1, -1);
                    }
                }
                return;
            }
            case 2: {
                // This case never calls super.onPostExecute and only shows a toast on success.
                if (result == OperationResult.SUCCESS)
                    app.showToast(R.string.msg_cash_box_open_success, 0, new Object[0]);
                return;
            }
            case 3: {
                super.onPostExecute(result, response, app, job);
                if (result == OperationResult.FAILED && order != null)
                    PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, false);
                return;
            }
            case 5: {
                getTag();
                if (result.equals(OperationResult.SUCCESS)) {
                    // Captures the sixth number after P3#X; for a response like
                    // xP3#X1;2;3;4;5;17;y the report number is 17. At least one character must
                    // come before P3 and after the captured field.
                    Matcher m = Pattern.compile(".+P3#X\\d+;\\d+;\\d+;\\d+;\\d+;(\\d+);.+").matcher(response);
                    if (m.find()) {
                        String reportNumber = m.group(1);
                        if (reportNumber != null) {
                            app.showToast(app.getString(R.string.toast_collecting_daily_report_data), 0);
                            // super.onPostExecute runs only on this path, after the daily data
                            // request has been sent.
                            PrinterUtils.sendReportDailyData(app, printer, -1, -1, reportNumber);
                            super.onPostExecute(result, response, app, job);
                            return;
                        }
                    }
                }
                // Any other outcome, a failure or a response without the pattern, only broadcasts
                // GOT_DAILY_REPORT_DATA and skips super.onPostExecute.
                app.sendBroadcast(new Intent("org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA"));
                return;
            }
            default:
                super.onPostExecute(result, response, app, job);
        }
    }

    @Override
    public OperationResult processResponse(String message, PosApplication app) {
        switch (variant) {
            case 2:
                return OperationResult.SUCCESS; // monthly report always succeeds
            default:
                return super.processResponse(message, app);
        }
    }

    @Override
    public void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 printer) {
        switch (variant) {
            case 3:
                // Only variant 3 adds the fiscalization alert.
                super.onUnableToReadResponse(app, job, printer);
                PrinterUtils.showFiscalAlert(order, job, printer, app,
                        AlertType.fiscalizationAlert);
                return;
            default:
                super.onUnableToReadResponse(app, job, printer);
        }
    }
}
