/*
 * Sends the daily report command stamped with today's date. After a successful run, if the printer
 * reports both items 23 and 18, the daily data is passed on through
 * PrinterUtils.sendReportDailyData. A response timeout of 800 is used.
 */
package app.fiscal.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.fiscal.base.ReceiptBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The class representing daily report command
 */
public final class DailyReport2 extends ReceiptBase {

    /**
     * Shared day-only pattern, so every report date is sent as ten characters with no time part.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public DailyReport2(final Receipt2 p) {
        super(p, PrintJobType.daily_report);
        this.message = initMessage();
    }

    @Override
    public final long getResponseTimeout() {
        return 800;
    }

    @Override
    public final String initMessage() {
        // The date is taken when the command is constructed, because the constructor calls this
        // method. A command built before midnight and sent after it therefore still reports the
        // earlier day.
        final String todayDate = dateFormat.format(new Date());
        return StringHelpers.concat3("dailyrep\tda", todayDate, "\t");
    }

    @Override
    public final void onPostExecute(OperationResult result, String answer, PosApplication ctx, PrintJob task) {
        super.onPostExecute(result, answer, ctx, task);

        if (result.equals(OperationResult.SUCCESS)) {
            // Both items must be present; -1, -1 and null are passed to the helper unchanged.
            if (printer.hasItem(23) && printer.hasItem(18)) {
                PrinterUtils.sendReportDailyData(ctx, printer, -1, -1, null);
            }
        }
    }
}
