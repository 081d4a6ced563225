/*
 * Sends sid and shows the printer's identification reply as a toast and info log. processResponse
 * grades the reply: UNKNOWN when empty, SUCCESS on a PATTERN match, FAILED on an error or failure
 * reply, and UNKNOWN otherwise. onPostExecute matches PATTERN again, so its message depends on the
 * reply text, not on the result argument.
 */
package app.print.sub;

import android.text.TextUtils;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.model.TextUtil;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import logging.Logger;

import java.util.regex.Matcher;

final public class SerialIdCommand extends app.fiscal.base.ReceiptBase {
    /**
     * Group 1 is the text after nm and group 2 the text after vr. Each must be at least one
     * character long.
     */
    public static final java.util.regex.Pattern PATTERN = java.util.regex.Pattern.compile("\\x02sid\\tnm(.+)\\tvr(.+)\\t.*\\x03");

    public SerialIdCommand(Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        return "sid\t";
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        // If job is null, a NullPointerException is thrown here, before the reply is parsed.
        job.getClass();

        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            StringBuilder textBuilder = new StringBuilder();

            TextUtil.appendLabel(app, 2131953836, new StringBuilder(), " ", textBuilder);
            // Example: nm "A1" and vr "2.0" append "A1 2.0" after the label.
            textBuilder.append(matcher.group(1)).append(' ').append(matcher.group(2));

            app.showToast(textBuilder.toString(), 0);
            Logger.info((Object) this, textBuilder.toString());
            return;
        }
        // On no match, the fixed error toast is shown and the raw reply is logged as a warning.
        app.showToast(app.getString(2131952695), 2);
        Logger.warn((Object) this, "status incorrect: " + response);
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication app) {
        if (TextUtils.isEmpty(response)) {
            return OperationResult.UNKNOWN;
        } else if (PATTERN.matcher(response).find()) {
            return OperationResult.SUCCESS;
        } else if (isErrorResponse(response) || isFailureResponse(response)) {
            return OperationResult.FAILED;
        }
        return OperationResult.UNKNOWN;
    }

    @Override
    public final long getResponseTimeout() {
        return 800L;
    }
}
