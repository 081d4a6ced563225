/*
 * Builds the request for a printout covering a date range: the constructor stores the range and
 * builds a JSON body with whole-day bounds, and getEndpoint names the periodic endpoint. Legacy
 * status mode is off, so a status of Ok counts as success. After the reply arrives, a non-empty
 * data array in it is copied into a Visit tagged periodic before base post-processing runs.
 */
package app.receipt;

import app.bluetooth.DateFormatter;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.model.Visit;

import com.galmelor.poslib.printer.PrintJob;

import java.util.Calendar;
import java.util.Date;

import time.Clock;

import org.json.JSONObject;

public final class PeriodicReportPrintRequest extends PrintRequest {
    public final Date from;
    public final Date to;

    public PeriodicReportPrintRequest(Receipt2 receipt, Date from, Date to) {
        super(receipt, PrintJobType.custom_report);
        this.from = from;
        this.to = to;
        // This must run after from and to are set, because initMessage reads both.
        this.message = this.initMessage();
    }

    @Override
    public final String getEndpoint() {
        return "/printPeriodicReport";
    }

    @Override
    public final String initMessage() {
        String data = "";
        try {
            JSONObject _final = new JSONObject();

            // Calendar uses the default time zone, so from becomes 00:00:00.000 and to becomes
            // 23:59:59.999 of their local days; a time of 14:30 yields midnight of that same day.
            Calendar calFrom = Calendar.getInstance();
            calFrom.setTime(this.from);
            calFrom.set(Calendar.HOUR_OF_DAY, 0);
            calFrom.set(Calendar.MINUTE, 0);
            calFrom.set(Calendar.SECOND, 0);
            calFrom.set(Calendar.MILLISECOND, 0);
            _final.put("from", DateFormatter.format(calFrom.getTime()));

            Calendar calTo = Calendar.getInstance();
            calTo.setTime(this.to);
            calTo.set(Calendar.HOUR_OF_DAY, 23);
            calTo.set(Calendar.MINUTE, 59);
            calTo.set(Calendar.SECOND, 59);
            calTo.set(Calendar.MILLISECOND, 999);
            _final.put("to", DateFormatter.format(calTo.getTime()));
            data = _final.toString();
        } catch (Exception e) {
            // Any failure, such as a null date, leaves the body as the empty string.
            e.toString();
        }
        return data;
    }

    @Override
    public final boolean isLegacyStatusMode() {
        return false;
    }

    @Override
    public final void onPostExecute(OperationResult receiptResult, String message, com.galmelor.poslib.PosApplication terminalApp, PrintJob printJob) {
        if (message != null) {
            try {
                JSONObject json = new JSONObject(message);
                if (json.has("data")) {
                    // An empty array returns here without calling super, so base post-processing
                    // is skipped entirely for that reply.
                    if (json.getJSONArray("data").length() == 0) {
                        return;
                    }
                    Visit visit = new Visit();
                    visit.customerName = this.printer.serialNumber;
                    visit.customerPhone = "periodic";
                    visit.startDate = this.from;
                    visit.endDate = this.to;
                    visit.customerEmail = terminalApp.getTerminalShortId();
                    visit.note = json.getString("data");
                    visit.updateDate(Clock.now());
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        super.onPostExecute(receiptResult, message, terminalApp, printJob);
    }
}
