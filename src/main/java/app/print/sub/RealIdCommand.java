/*
 * Sends getrealid and forwards the nu value from the reply, together with this printer's host and
 * device, to PrinterUtils.sendQueryFoundPrinters. The notify flag is passed through as given. The
 * work is done inside processResponse, and this class defines no onPostExecute of its own.
 */
package app.print.sub;

import android.text.TextUtils;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;

import java.util.regex.Matcher;

final public class RealIdCommand extends app.fiscal.base.ReceiptBase {
    /**
     * Only group 2, the text after nu, is used. Both groups are greedy .+, so each needs at least
     * one character.
     */
    public static final java.util.regex.Pattern PATTERN = java.util.regex.Pattern.compile("\\x02getrealid(.+)\\tnu(.+)\\t.*\\x03");
    public final boolean notify;

    public RealIdCommand(Receipt2 printer, boolean notify) {
        super(printer, PrintJobType.other);
        this.notify = notify;
        message = initMessage();
    }

    @Override
    public final String initMessage() {
        return "getrealid\t";
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication app) {
        if (TextUtils.isEmpty(response)) {
            return OperationResult.UNKNOWN;
        }

        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            String str = matcher.group(2);
            Receipt2 printer = this.printer;
            PrinterUtils.sendQueryFoundPrinters(app, printer.host, printer.device, str, notify);
        }
        // Any non-empty reply returns SUCCESS whether or not it matched. Only a match triggers the
        // forward.
        return OperationResult.SUCCESS;
    }

    @Override
    public final long getResponseTimeout() {
        return 800L;
    }
}
