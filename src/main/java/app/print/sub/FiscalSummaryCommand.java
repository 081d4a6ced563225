/*
 * Sends sfsk and renders the fiscal summary reply as a labelled toast and info log. PATTERN must
 * match one whole frame from \x02 to \x03, with tab-separated fields fs, cl, rd, vt, va to vg, rw
 * and nu. processResponse uses the same pattern to report SUCCESS, and onPostExecute matches it
 * again to build the text. A reply that does not match gives a fixed error toast and a warning
 * log.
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

final public class FiscalSummaryCommand extends app.fiscal.base.ReceiptBase {
    /**
     * Group 1 is one fs character, and groups 2 to 4 are the digits of cl, rd and vt. Groups 5 to
     * 11 are va to vg, each written as digits, a comma and digits, such as 12,50. Group 12 is the
     * rw text, and group 13 is exactly 12 characters after nu.
     */
    public static final java.util.regex.Pattern PATTERN = java.util.regex.Pattern.compile("\\x02sfsk\\tfs(.)\\tcl(\\d+)\\trd(\\d+)\\tvt(\\d+)\\tva(\\d+,\\d+)\\tvb(\\d+,\\d+)\\tvc(\\d+,\\d+)\\tvd(\\d+,\\d+)\\tve(\\d+,\\d+)\\tvf(\\d+,\\d+)\\tvg(\\d+,\\d+)\\trw(.+)\\tnu(.{12})\\t.*\\x03");

    public FiscalSummaryCommand(Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        return "sfsk\t";
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        // If job is null, a NullPointerException is thrown here, before the reply is parsed.
        job.getClass();


        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            StringBuilder textBuilder = new StringBuilder();

            // Groups 1 and 2 are not shown. Each appendGroupLine argument is evaluated before its
            // appendLabel, so groups 3 to 12 each reach textBuilder before the next label. The
            // seven values va to vg share one label id and differ only by the suffixes A: to G:.
            TextUtil.appendLabel(app, 2131953816, new StringBuilder(), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953835, StringHelpers.appendGroupLine(matcher, 3, textBuilder, '\n'), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953827, StringHelpers.appendGroupLine(matcher, 4, textBuilder, '\n'), " A: ", textBuilder);
            TextUtil.appendLabel(app, 2131953827, StringHelpers.appendGroupLine(matcher, 5, textBuilder, '\n'), " B: ", textBuilder);
            TextUtil.appendLabel(app, 2131953827, StringHelpers.appendGroupLine(matcher, 6, textBuilder, '\n'), " C: ", textBuilder);
            TextUtil.appendLabel(app, 2131953827, StringHelpers.appendGroupLine(matcher, 7, textBuilder, '\n'), " D: ", textBuilder);
            TextUtil.appendLabel(app, 2131953827, StringHelpers.appendGroupLine(matcher, 8, textBuilder, '\n'), " E: ", textBuilder);
            TextUtil.appendLabel(app, 2131953827, StringHelpers.appendGroupLine(matcher, 9, textBuilder, '\n'), " F: ", textBuilder);
            TextUtil.appendLabel(app, 2131953827, StringHelpers.appendGroupLine(matcher, 10, textBuilder, '\n'), " G: ", textBuilder);
            TextUtil.appendLabel(app, 2131953823, StringHelpers.appendGroupLine(matcher, 11, textBuilder, '\n'), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953834, StringHelpers.appendGroupLine(matcher, 12, textBuilder, '\n'), " ", textBuilder);

            // Group 13, the 12-character nu field, ends the text without a label of its own.
            textBuilder.append(matcher.group(13));

            app.showToast(textBuilder.toString(), 0);
            Logger.info((Object) this, textBuilder.toString());
            return;
        }
        // There is no toastEnabled flag in this class, so the failure toast is always shown.
        app.showToast(app.getString(2131952695), 2);
        Logger.warn((Object) this, "status incorrect: " + response);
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
