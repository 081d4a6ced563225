/*
 * Builds a monthly-report command naming the month before the current one, and treats any reply as
 * success.
 */
package app.printing.request;

import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.model.Receipt2;

import app.printing.base.FiscalCommand;

import com.galmelor.poslib.PosApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MonthlyReportRequest extends FiscalCommand {
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yy", Locale.ENGLISH);

    public MonthlyReportRequest(Receipt2 receipt2) {
        super(receipt2, PrintJobType.monthly_report);
        this.message = initMessage();
    }

    public final long getResponseTimeout() {
        return 600;
    }

    public final String initMessage() {
        // report for the previous month
        Calendar instance = Calendar.getInstance();
        // Field 2 is Calendar.MONTH; subtracting one in January rolls back to December of the
        // prior year, so the year digits change as well.
        instance.add(2, -1);
        // E.g. in January this gives "Hm12-" followed by the prior year's last two digits.
        return "Hm" + monthFormat.format(instance.getTime());
    }

    public final OperationResult processResponse(String str, PosApplication posApplication) {
        return OperationResult.SUCCESS;
    }
}
