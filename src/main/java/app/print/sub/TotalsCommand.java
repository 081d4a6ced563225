/*
 * Sends stot and renders the totals reply as a labelled toast. It differs from the other commands
 * here in two ways. It runs the base onPostExecute before its own matching, and it logs the built
 * text at warn level even on success. processResponse uses the same pattern for SUCCESS and falls
 * back to the error and failure checks.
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

final public class TotalsCommand extends app.fiscal.base.ReceiptBase {
    /**
     * Group 1 is the no digits, followed by one skipped .+ stretch. Group 2 is fn, groups 3 to 9
     * are pa to pg, and 10, 11 and 12 are pn, ct and cn, all digits only.
     */
    public static final java.util.regex.Pattern PATTERN = java.util.regex.Pattern.compile("\\x02stot\\tno(\\d+)\\t.+\\tfn(\\d+)\\tpa(\\d+)\\tpb(\\d+)\\tpc(\\d+)\\tpd(\\d+)\\tpe(\\d+)\\tpf(\\d+)\\tpg(\\d+)\\tpn(\\d+)\\tct(\\d+)\\tcn(\\d+)\\t.*\\x03");

    public TotalsCommand(Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        return "stot\t";
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        // The base handling runs before this class's own handling and before the null check on job
        // below.
        super.onPostExecute(result, response, app, job);

        job.getClass();

        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            StringBuilder textBuilder = new StringBuilder();

            // Each appendGroupLine argument is evaluated before its appendLabel, so each group
            // reaches textBuilder before the next label. The values pa to pg share one label id
            // and differ only by the suffixes A: to G:. Group 12, cn, is appended last without a
            // label.
            TextUtil.appendLabel(app, 2131953825, new StringBuilder(), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953822, StringHelpers.appendGroupLine(matcher, 1, textBuilder, '\n'), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953831, StringHelpers.appendGroupLine(matcher, 2, textBuilder, '\n'), " A: ", textBuilder);
            TextUtil.appendLabel(app, 2131953831, StringHelpers.appendGroupLine(matcher, 3, textBuilder, '\n'), " B: ", textBuilder);
            TextUtil.appendLabel(app, 2131953831, StringHelpers.appendGroupLine(matcher, 4, textBuilder, '\n'), " C: ", textBuilder);
            TextUtil.appendLabel(app, 2131953831, StringHelpers.appendGroupLine(matcher, 5, textBuilder, '\n'), " D: ", textBuilder);
            TextUtil.appendLabel(app, 2131953831, StringHelpers.appendGroupLine(matcher, 6, textBuilder, '\n'), " E: ", textBuilder);
            TextUtil.appendLabel(app, 2131953831, StringHelpers.appendGroupLine(matcher, 7, textBuilder, '\n'), " F: ", textBuilder);
            TextUtil.appendLabel(app, 2131953831, StringHelpers.appendGroupLine(matcher, 8, textBuilder, '\n'), " G: ", textBuilder);
            TextUtil.appendLabel(app, 2131953828, StringHelpers.appendGroupLine(matcher, 9, textBuilder, '\n'), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953814, StringHelpers.appendGroupLine(matcher, 10, textBuilder, '\n'), " ", textBuilder);
            TextUtil.appendLabel(app, 2131953813, StringHelpers.appendGroupLine(matcher, 11, textBuilder, '\n'), " ", textBuilder);
            textBuilder.append(matcher.group(12));

            app.showToast(textBuilder.toString(), 0);

            // Unlike the other commands, this success path logs at warn rather than info.
            Logger.warn((Object) this, textBuilder.toString());
            return;
        }

        // On no match, the fixed error toast is shown and the raw reply is logged as a warning.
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
