/*
 * Builds a fiscal print job that sends the cashier name and terminal short id, and marks itself
 * skip when that name equals the one sent last. The static lastCashierName is shared by every
 * instance, so both initMessage, run from the constructor, and setMessage compare against it and
 * then overwrite it. Fields are assigned before initMessage runs because it reads user, app and
 * resetCache.
 */
package app.printer.job2;

import app.R;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Receipt2;
import app.model.User2;

import com.galmelor.poslib.PosApplication;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.printer.base.BasePrintJob;

public final class CashierNameRequest extends BasePrintJob {

    public final boolean resetCache;
    public static String lastCashierName;
    public final User2 user;
    public final PosApplication app;

    public CashierNameRequest(Receipt2 printer, PosApplication app, User2 user, boolean resetCache) {
        super(printer, PrintJobType.receipt);
        this.user = user;
        this.app = app;
        this.resetCache = resetCache;
        this.message = initMessage();
    }

    @Override
    public final boolean isFiscal() {
        return true;
    }

    @Override
    public final String initMessage() {
        // A null user, or a short name that sanitizes to empty, falls back to the default cashier
        // string, so the message never carries an empty name.
        String cashierName = TextFormat.sanitizeText(user == null ? app.getString(R.string.default_cashier) : user.getShortName());

        if (cashierName.isEmpty()) {
            cashierName = app.getString(R.string.default_cashier);
        }
        // Without resetCache, a second request for the same cashier is flagged skip, but the
        // cached name is still refreshed below.
        if (!resetCache && lastCashierName != null && lastCashierName.equals(cashierName)) {
            skip = true;
        }
        lastCashierName = cashierName;
        // For name Ann and terminal id T1 this gives 0#pAnn, a carriage return, T1, a carriage
        // return; Locale.ENGLISH keeps the output independent of device locale.
        return String.format(Locale.ENGLISH, "0#p%s\r%s\r", new Object[]{cashierName, app.getTerminalShortId()});
    }

    @Override
    public final void setMessage(String message) {
        super.setMessage(message);
        String cashierNamePatternRegex = "0#p(.*)";
        Pattern cashierPattern = Pattern.compile(cashierNamePatternRegex);
        if (message != null) {
            // Only the first carriage-return-separated field is matched; split returns at least
            // one element for any non-null string, so parameters[0] exists.
            String[] parameters = message.split("\r");
            Matcher m = cashierPattern.matcher(parameters[0]);
            if (m.matches()) {
                String currentCashierName = m.group(1);
                if (!resetCache && lastCashierName != null && lastCashierName.equals(currentCashierName))
                    skip = true;
                lastCashierName = currentCashierName;
            }
        }
    }
}
