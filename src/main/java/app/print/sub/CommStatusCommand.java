/*
 * Sends scomm to a receipt printer and turns its reply into a status message. processResponse
 * grades the reply: empty gives UNKNOWN, a PATTERN match gives SUCCESS, an error or failure reply
 * gives FAILED, and anything else gives UNKNOWN. onPostExecute matches PATTERN again on its own.
 * On a match it builds labelled text from the captured groups, shows it as a toast and logs it.
 * Otherwise it shows a fixed error toast and logs the raw reply as a warning.
 */
package app.print.sub;

import android.text.TextUtils;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.model.TextUtil;
import app.util.StringHelpers;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import logging.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class CommStatusCommand extends app.fiscal.base.ReceiptBase {
    /**
     * In order, it captures one character after fs, one after tz, the digits after ts, and one
     * character after hr. It then captures everything after nu up to the last tab, and find()
     * allows text on either side.
     */
    public static final Pattern PATTERN = Pattern.compile(".*fs(.).*tz(.).*ts(\\d+).*hr(.).*nu(.*)\\t.*");
    /**
     * Set to true by the only constructor, so both the match and no-match paths show a toast.
     */
    public final boolean toastEnabled;

    public CommStatusCommand(Receipt2 printer) {
        super(printer, PrintJobType.other);
        message = initMessage();
        this.toastEnabled = true;
    }

    @Override
    public final String initMessage() {
        return "scomm\t";
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        // If job is null, a NullPointerException is thrown here, before the reply is parsed.
        job.getClass();

        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            StringBuilder textBuilder = new StringBuilder();

            // The first label gets a fresh StringBuilder. In each later call, the appendGroupLine
            // argument is evaluated before appendLabel runs, so groups 1 to 3 reach textBuilder
            // ahead of the following label. Group 4 is never used, and group 5 is appended bare at
            // the end.
            TextUtil.appendLabel(app, 2131953820, new StringBuilder(), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953832, StringHelpers.appendGroupLine(matcher, 1, textBuilder, '\n'), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953830, StringHelpers.appendGroupLine(matcher, 2, textBuilder, '\n'), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953834, StringHelpers.appendGroupLine(matcher, 3, textBuilder, '\n'), " ", textBuilder);

            textBuilder.append(matcher.group(5));

            if (this.toastEnabled) {
                app.showToast(textBuilder.toString(), 0);
            }
            Logger.info((Object) this, textBuilder.toString());
            return;
        }

        // On no match, the toast shows a fixed resource string, and the raw reply goes only to the
        // warning log.
        if (this.toastEnabled)
            app.showToast(app.getString(2131952695), 2);

        Logger.warn((Object) this, TextUtil.concat("status incorrect: ", response));
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication app) {
        // The error and failure checks run only when the reply is non-empty and PATTERN does not
        // match.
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
