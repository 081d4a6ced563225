/*
 * Sends the same !sprn query as PrinterFiscalStatusCommand but only reports the state.
 * onPostExecute maps the pr number to localized text after "Status: ", then shows it as a toast
 * and logs it. processResponse returns SUCCESS for any matched reply while toastEnabled is true.
 * The only constructor sets it true, so a nonzero state never fails the job here.
 */
package app.print.sub;

import app.R;
import android.text.TextUtils;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import logging.Logger;

import java.util.regex.Matcher;

final public class PrinterStatusToastCommand extends app.fiscal.base.ReceiptBase {
    public static final java.util.regex.Pattern PATTERN = java.util.regex.Pattern.compile("\\x02sprn\\tpr(\\d+)\\t.*\\x03");
    public final boolean toastEnabled;

    public PrinterStatusToastCommand(Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.toastEnabled = true;
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        return "!sprn\t";
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        // If job is null, a NullPointerException is thrown here, before the reply is parsed.
        job.getClass();

        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            StringBuilder textBuilder = new StringBuilder("Status: ");
            // Case 0 uses the platform ok string, and 4 and 5 each have their own resource. The
            // values 1 to 3 and 6 to 10 share one resource id. Any other number, such as 11,
            // matches no case, so the text is just "Status: ". Digits beyond int range throw
            // NumberFormatException.
            switch (Integer.parseInt(matcher.group(1))) {
                case 0:
                    textBuilder.append(app.getString(android.R.string.ok));
                    break;
                case 1:
                    textBuilder.append(app.getString(2131953817));
                    break;
                case 2:
                    textBuilder.append(app.getString(2131953817));
                    break;
                case 3:
                    textBuilder.append(app.getString(2131953817));
                    break;
                case 4:
                    textBuilder.append(app.getString(2131953818));
                    break;
                case 5:
                    textBuilder.append(app.getString(2131953819));
                    break;
                case 6:
                    textBuilder.append(app.getString(2131953817));
                    break;
                case 7:
                    textBuilder.append(app.getString(2131953817));
                    break;
                case 8:
                    textBuilder.append(app.getString(2131953817));
                    break;
                case 9:
                    textBuilder.append(app.getString(2131953817));
                    break;
                case 10:
                    textBuilder.append(app.getString(2131953817));
                    break;
            }
            if (this.toastEnabled) {
                app.showToast(textBuilder.toString(), 0);
            }
            Logger.info((Object) this, textBuilder.toString());
            return;
        }
        // On no match, the fixed error toast is shown whatever toastEnabled holds.
        app.showToast(app.getString(2131952695), 2);
        Logger.warn((Object) this, "status incorrect: " + response);
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication app) {
        if (TextUtils.isEmpty(response)) {
            return OperationResult.UNKNOWN;
        }
        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            // Example: if toastEnabled were false, pr3 would give FAILED and pr0 SUCCESS. With it
            // true, both give SUCCESS.
            return !this.toastEnabled && Integer.parseInt(matcher.group(1)) != 0 ? OperationResult.FAILED : OperationResult.SUCCESS;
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
