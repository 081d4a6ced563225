/*
 * Builds a one-line printer command that requests a report over a date range, writing both ends as
 * two-digit day, month and year and treating any printer response as success.
 */
package app.notice;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CustomReport extends ReportBase {
    /**
     * Shared by all instances; the ddMMyy pattern yields six digits, two each for day, month and
     * year.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy", Locale.ENGLISH);
    public final Date fromDate;
    public final int kind;
    public final Date toDate;

    public CustomReport(Receipt2 printer, Date fromDate, Date toDate) {
        super(printer, PrintJobType.custom_report);
        this.fromDate = fromDate;
        this.toDate = toDate;
        // kind is always 1 and is written directly after the leading R.
        this.kind = 1;
        message = initMessage();
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication context) {
        return OperationResult.SUCCESS;
    }

    @Override
    public final String initMessage() {
        final int kind = this.kind;
        final Date from = this.fromDate;
        final Date to = this.toDate;
        return "R" + "," + kind + ",______,_,__;6;" + dateFormat.format(from) + ";" + dateFormat.format(to) + ";;T,1,______,_,__;;;;;;";
    }

    @Override
    public final long getResponseTimeout() {
        return 600L;
    }
}
