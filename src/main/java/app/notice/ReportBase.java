/*
 * Shared base for text print jobs: wrapText turns each line into one newline-ended record with
 * fixed prefix and suffix, append formats with an English locale so output doesn't vary with the
 * device locale, and processResponse treats a numeric code from 200 to 299 as success.
 */
package app.notice;

import app.model.Receipt2;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.util.StringHelpers;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;

import java.util.Locale;

public abstract class ReportBase extends PrintCommand {
    public static final Locale locale = Locale.ENGLISH;

    public ReportBase(Receipt2 receipt, PrintJobType printJobType) {
        super(receipt, printJobType);
    }

    public String wrapText(String text) {
        return StringHelpers.concat3("P,1,______,_,__;", text, ";;;;;\n");
    }

    @Override
    public long getResponseTimeout() {
        return 100;
    }

    @Override
    public OperationResult processResponse(String response, PosApplication app) {
        if (response != null) {
            // A null response fails, but a non-numeric one makes Integer.valueOf throw
            // NumberFormatException instead of returning FAILED.
            int responseCode = Integer.valueOf(response);
            if (responseCode < 300 && responseCode > 199)
                return OperationResult.SUCCESS;
        }
        return OperationResult.FAILED;
    }

    @Override
    public final byte[] getBytes() {
        return new byte[1];
    }

    public final void append(StringBuilder sb, String format, Object... formatArgs) {
        sb.append(wrapText(String.format(locale, format, formatArgs)));
    }
}
