/*
 * Builds the request for one of two printer reports, chosen by reportType: type 0 posts a fresh
 * random id to /closeRFD, and every other type asks /printMonthlyReport for the previous calendar
 * month. Legacy status mode is off for all types, so an Ok status counts as success. After the
 * reply arrives, its data field is stored in a Visit tagged daily or monthly before base
 * post-processing runs.
 */
package app.receipt;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.model.Visit;

import com.galmelor.poslib.printer.PrintJob;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import time.Clock;

import org.json.JSONObject;

public final class ReportPrintRequest extends PrintRequest {
    public final int reportType;

    public ReportPrintRequest(int type, Receipt2 receipt) {
        // Only type 1 maps to custom_report; 0 and any other value map to daily_report, though
        // values other than 0 still use the monthly endpoint and body.
        super(receipt, type == 1 ? PrintJobType.custom_report : PrintJobType.daily_report);
        this.reportType = type;
        // This is set after reportType, which initMessage and getEndpoint branch on.
        this.message = this.initMessage();
    }

    @Override
    public final String getEndpoint() {
        switch (this.reportType) {
            case 0:
                return "/closeRFD";
            default:
                return "/printMonthlyReport";
        }
    }

    @Override
    public final boolean isLegacyStatusMode() {
        switch (this.reportType) {
            case 1:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final String initMessage() {
        switch (this.reportType) {
            case 0: {
                String data = "";
                try {
                    JSONObject _final = new JSONObject();
                    // Each instance gets a new UUID, so each request carries its own id.
                    _final.put("id", UUID.randomUUID());
                    data = _final.toString();
                } catch (Exception e) {
                    e.toString();
                }
                return data;
            }
            default: {
                String data = "";
                try {
                    JSONObject _final = new JSONObject();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(Clock.now());
                    // Subtracting a month before formatting gives the previous month; in January
                    // it rolls back to December of the prior year, and a 31st lands on that
                    // month's last day.
                    cal.add(Calendar.MONTH, -1);
                    _final.put("date", new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(cal.getTime()));
                    data = _final.toString();
                } catch (Exception e) {
                    e.toString();
                }
                return data;
            }
        }
    }

    @Override
    public final void onPostExecute(OperationResult receiptResult, String message, com.galmelor.poslib.PosApplication terminalApp, PrintJob printJob) {
        switch (this.reportType) {
            case 0: {
                if (message != null) {
                    try {
                        JSONObject json = new JSONObject(message);
                        // The daily branch records any data present, with no emptiness check and
                        // no start or end date.
                        if (json.has("data")) {
                            Visit visit = new Visit();
                            visit.customerName = this.printer.serialNumber;
                            visit.customerPhone = "daily";
                            visit.customerEmail = terminalApp.getTerminalShortId();
                            visit.note = json.getString("data");
                            visit.updateDate(Clock.now());
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                }
                super.onPostExecute(receiptResult, message, terminalApp, printJob);
                return;
            }
            default: {
                if (message != null) {
                    try {
                        JSONObject json = new JSONObject(message);
                        if (json.has("data")) {
                            // An empty data array returns without calling super, which skips base
                            // post-processing for this reply.
                            if (json.getJSONArray("data").length() == 0) {
                                return;
                            }
                            Visit visit = new Visit();
                            visit.customerName = this.printer.serialNumber;
                            visit.customerPhone = "monthly";
                            visit.customerEmail = terminalApp.getTerminalShortId();
                            visit.note = json.getString("data");
                            visit.updateDate(Clock.now());
                        }
                    } catch (Exception e) {
                        // Parse errors and a non-array data value are swallowed, and super still
                        // runs.
                        e.toString();
                    }
                }
                super.onPostExecute(receiptResult, message, terminalApp, printJob);
                return;
            }
        }
    }
}
