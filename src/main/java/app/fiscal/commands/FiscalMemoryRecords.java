/*
 * Sends the fixed "fmrecrd" command and waits up to 800 for the answer. After a success, the
 * answer text decides the outcome. If it does not contain "384", a toast is shown and the answer
 * is forwarded to PrinterUtils.sendReportReturnData; if it does, only a different toast appears. A
 * broadcast is sent after every execution, whatever the result.
 */
package app.fiscal.commands;

import android.content.Intent;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.fiscal.base.ReceiptBase;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Represents the command "Fiscal memory records".
 */
public final class FiscalMemoryRecords extends ReceiptBase {

    static {
        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    public FiscalMemoryRecords(final Receipt2 p) {
        super(p, PrintJobType.daily_report);
        message = initMessage();
    }

    @Override
    public final long getResponseTimeout() {
        return 800;
    }

    @Override
    public final String initMessage() {
        return "fmrecrd\t";
    }

    @Override
    public final void onPostExecute(OperationResult result, String answer, PosApplication ctx, PrintJob task) {
        super.onPostExecute(result, answer, ctx, task);

        getTag();
        if (result.equals(OperationResult.SUCCESS)) {
            // The answer is inspected only on success, and contains would throw if a successful
            // answer were null.
            if (!answer.contains("384")) {
                ctx.showToast(ctx.getString(2131953731), 0);
                PrinterUtils.sendReportReturnData(ctx, printer, answer);
            } else {
                ctx.showToast(ctx.getString(2131953730), 0);
            }
        }
        // Sent for every result, including failures, so listeners are notified even when no data
        // arrived.
        ctx.sendBroadcast(new Intent("org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA"));
    }
}
