/*
 * Two commands share this class through kind: 0 reprints a stored document whose time falls within
 * a minute either side of a given date, and 1 logs a user out of the printer, sending the user's
 * name and the terminal's short id. The constructors reuse payload and context for different
 * types. Reprint stores a Date and a SimpleDateFormat; logout stores a User2 and the
 * PosApplication. initMessage casts them back according to kind. onPostExecute only delegates to
 * the base class.
 */
package app.fiscal.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.TextUtil;
import app.model.User2;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.fiscal.base.ReceiptBase;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The class representing a command that prints again an existing document found by its date,
 * or a command that logs the user out of the printer.
 */
public final class ReceiptOrLogout extends ReceiptBase {

    public final int kind;
    /**
     * A Date for kind 0 and a User2 (possibly null) for kind 1.
     */
    public final Serializable payload;
    /**
     * A SimpleDateFormat for kind 0 and the PosApplication for kind 1.
     */
    public final Object context;

    public ReceiptOrLogout(final Receipt2 p, final PosApplication app, final User2 user) {
        super(p, PrintJobType.receipt);
        kind = 1;
        payload = user;
        context = app;
        message = initMessage();
    }

    public ReceiptOrLogout(final Receipt2 p, final Date toPrint) {
        super(p, PrintJobType.trial);
        kind = 0;
        // Minute precision, so seconds in the given date never reach the printer.
        context = new SimpleDateFormat("yyyy-MM-dd;HH:mm", Locale.ENGLISH);
        payload = toPrint;
        message = initMessage();
    }

    @Override
    public long getResponseTimeout() {
        // The reprint waits 800; logout uses the base timeout.
        switch (kind) {
            case 0:
                return 800;
            default:
                return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        switch (kind) {
            case 0:
                {
                    // the document is searched for within one minute around the given time
                    final Calendar fromCal = Calendar.getInstance();
                    final Date date = (Date) payload;
                    fromCal.setTime(date);
                    // For example, a document created at 10:15:40 gives fd …;10:14 and td …;10:16
                    // once the seconds are dropped by the format.
                    fromCal.add(Calendar.MINUTE, -1); //subtract 1 minute from the time when the document was created

                    final Calendar toCal = Calendar.getInstance();
                    toCal.setTime(date);
                    toCal.add(Calendar.MINUTE, 1); //add 1 minute to the time when the document was created

                    final SimpleDateFormat dateFormat = (SimpleDateFormat) context;
                    // POSNET_ONLINE uses ty5 without an sd field; every other model sends sd1 and
                    // ty0.
                    return printer.printerModel == PrinterModel.POSNET_ONLINE
                            ? TextUtil.concat("ecprndoc\tty5\tfd", dateFormat.format(fromCal.getTime()),
                            "\ttd", dateFormat.format(toCal.getTime()), "\t")
                            : TextUtil.concat("ecprndoc\tsd1\tty0\tfd", dateFormat.format(fromCal.getTime()),
                            "\ttd", dateFormat.format(toCal.getTime()), "\t");
                }
            default:
                {
                    final PosApplication app = (PosApplication) context;
                    final User2 user = (User2) payload;
                    // A null user is replaced by a string resource, so the na field is always
                    // filled.
                    final String userName = user == null ? app.getString(2131952114) : user.getDisplayName();
                    return TextUtil.concat("logout\tna", userName, "\tnk", app.getTerminalShortId(), "\t");
                }
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String answer, PosApplication ctx, PrintJob task) {
        super.onPostExecute(result, answer, ctx, task);
    }
}
