/*
 * Builds preset report commands selected by reportKind: 0 gives a Z command, 1 gives an R command
 * covering the whole previous calendar month, and any other value gives a fixed multi-line
 * sequence. The constructor maps the kind to a PrintJobType and builds the message once.
 * getResponseTimeout, onPostExecute and processResponse then branch on the same kind: kind 1
 * treats any response as success, and kinds 0 and 2 add follow-up work after the base
 * post-processing.
 */
package app.notice;

import android.widget.Toast;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;

import app.print.helpers.PrinterUtils;
import mapping.DeviceTypeMapper;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Calendar;

public final class PresetReport extends ReportBase {
    public final int reportKind;
    public final int copies;

    public PresetReport(int reportKind, Receipt2 printer) {
        // Kind 1 maps to monthly_report, 2 maps to other, and every other value, including 0, maps
        // to daily_report.
        super(printer, reportKind == 1 ? PrintJobType.monthly_report : reportKind == 2 ? PrintJobType.other : PrintJobType.daily_report);
        this.reportKind = reportKind;
        this.copies = 1;
        // Runs last because initMessage reads both reportKind and copies.
        message = this.initMessage();
    }

    /**
     * Pads day and month to two digits but appends the year as given, so (7, 4, 31) gives
     * "070431".
     */
    public static String formatDate(int day, int month, int year) {
        StringBuilder sb = new StringBuilder();
        if (day < 10) sb.append(0);
        sb.append(day);
        if (month < 10) sb.append(0);
        return sb.append(month).append(year).toString();
    }

    @Override
    public long getResponseTimeout() {
        // Kinds 0 and 1 get a fixed timeout of 600; every other kind uses the base class value.
        switch (reportKind) {
            case 0:
            case 1:
                return 600L;
            default:
                return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        switch (reportKind) {
            case 0:
                return "Z" + "," + copies + ",______,_,__;T,1,______,_,__;;;;;;";
            case 1: {
                Calendar calc = Calendar.getInstance();
                // Moving back one month also rolls the year back when run in January;
                // getActualMaximum then returns that month's last day, from 28 to 31.
                calc.add(Calendar.MONTH, -1);
                int endDay = calc.getActualMaximum(Calendar.DAY_OF_MONTH);
                int copies = this.copies;
                // Calendar months are zero-based, hence the +1.
                int month = calc.get(Calendar.MONTH) + 1;
                int year = calc.get(Calendar.YEAR) % 100;
                return "R" + "," + copies + ",______,_,__;6;" + formatDate(1, month, year) + ";" + formatDate(endDay, month, year) + ";;T,1,______,_,__;;;;;;";
            }
            default:
                // Four command lines joined by newlines; copies fills the T and N lines, while the
                // final trailer keeps a fixed 1.
                return "S,1,______,_,__;coffee;0.01;1;;;2;;;;0.00;\n" +
                        ("T" + "," + copies + ",______,_,__;\n") +
                        ("N" + "," + copies + ",______,_,__;\n") +
                        "T,1,______,_,__;;;;;;";
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String msg, PosApplication context, PrintJob job) {
        switch (reportKind) {
            case 0:
                super.onPostExecute(result, msg, context, job);
                // Follow-up runs only on SUCCESS or FAILED, and only for an active printer that
                // has item 18 and whose device type does not match 3.
                if (result.equals(OperationResult.SUCCESS) || result.equals(OperationResult.FAILED)) {
                    if (printer.active && printer.hasItem(18)) {
                        if (!DeviceTypeMapper.matches(printer.deviceType, 3)) {
                            context.showToast(context.getString(R.string.cin_not_empty), Toast.LENGTH_SHORT);
                            PrinterUtils.sendGetPrinterData(context, printer, -1, -1);
                        }
                    }
                }
                break;
            case 2:
                super.onPostExecute(result, msg, context, job);
                // For kind 2, a failed job that has an order is passed to handleFiscalUpdate with
                // the last flag false.
                if (result == OperationResult.FAILED && order != null)
                    PrinterUtils.handleFiscalUpdate(msg, order, result, context, printer, type, job, false);
                break;
            default:
                super.onPostExecute(result, msg, context, job);
                break;
        }
    }

    @Override
    public OperationResult processResponse(String response, PosApplication context) {
        switch (reportKind) {
            default:
                return super.processResponse(response, context);
            // Kind 1 accepts any response as success without reading it.
            case 1:
                return OperationResult.SUCCESS;
        }
    }
}
