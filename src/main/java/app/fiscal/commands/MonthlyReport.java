/*
 * Requests the monthly report for the month before the current one, dated one month back from
 * today, and waits up to 600. processResponse reports success for every answer, so printer errors
 * are not reported as failures by this command.
 */
package app.fiscal.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;

import app.fiscal.base.ReceiptBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The class representing monthly report command
 */
public final class MonthlyReport extends ReceiptBase {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public MonthlyReport(final Receipt2 p) {
        super(p, PrintJobType.monthly_report);
        this.message = initMessage();
    }

    @Override
    public final long getResponseTimeout() {
        return 600;
    }

    @Override
    public final String initMessage() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day when the earlier month is shorter; for example, the 31st of a
        // 30-day month's successor becomes the 30th. The day is sent along with the month.
        calendar.add(Calendar.MONTH, -1);
        return StringHelpers.concat3("monthlyrep\tda", dateFormat.format(calendar.getTime()), "\t");
    }

    @Override
    public final OperationResult processResponse(final String answer, final PosApplication app) {
        // Any answer, including null or empty, counts as success.
        return OperationResult.SUCCESS;
    }
}
