/*
 * Sends a report request for a date range, with both ends formatted as day-only dates so their
 * time parts are dropped. The timeout is 600, and every answer is treated as a success.
 */
package app.fiscal.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.model.TextUtil;
import com.galmelor.poslib.PosApplication;

import app.fiscal.base.ReceiptBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Represents the command "Periodic report by dates".
 */
public final class PeriodicReportByDates extends ReceiptBase {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public final Date fromDate;
    public final Date toDate;

    /**
     * Both dates must be non-null because the constructor formats them at once. The code does not
     * check that fromDate precedes toDate.
     */
    public PeriodicReportByDates(Receipt2 p, Date fromDate, Date toDate) {
        super(p, PrintJobType.custom_report);
        this.fromDate = fromDate;
        this.toDate = toDate;
        message = initMessage();
    }

    @Override
    public final long getResponseTimeout() {
        return 600;
    }

    @Override
    public final String initMessage() {
        // Produces "periodicrepbydates\tfd<from>\ttd<to>\t", with each date as yyyy-MM-dd.
        return TextUtil.concat("periodicrepbydates\tfd", dateFormat.format(fromDate),
                "\ttd", dateFormat.format(toDate), "\t");
    }

    @Override
    public final OperationResult processResponse(final String answer, final PosApplication app) {
        return OperationResult.SUCCESS;
    }
}
