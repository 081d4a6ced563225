/*
 * Builds one of two printer commands, depending on which constructor ran: a report over a date
 * range (variant 0) or a cashier-name message (variant 1). Each constructor stores its arguments
 * in variant, first and second, then calls initMessage, which casts first and second back to the
 * types that variant implies. Variant 0 also gets a 600 timeout and treats every response as
 * success. Variant 1 clears CashierNameRequest.lastCashierName when its message is built, and
 * again when a message starting with 0#q is set.
 */
package app.printer.job2;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.model.User2;
import mapping.DeviceTypeMapper;

import com.galmelor.poslib.PosApplication;

import org.railwaymen.galmelor.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import app.printer.base.BasePrintJob;

public final class CustomReportJob extends BasePrintJob {

    /**
     * 0 for the date-range constructor and 1 for the application/user one; initMessage,
     * getResponseTimeout and processResponse handle 1 through their default branch.
     */
    public final int variant;
    /**
     * Holds a Date in variant 0 and a PosApplication in variant 1; second holds either the end
     * Date or the User2, which initMessage accepts as null.
     */
    public final Object first;
    public final Serializable second;

    public CustomReportJob(Receipt2 printer, Date startDate, Date endDate) {
        super(printer, PrintJobType.custom_report);
        variant = 0;
        first = startDate;
        second = endDate;
        // Must run after variant, first and second are assigned, since initMessage reads all
        // three.
        message = initMessage();
    }

    public CustomReportJob(Receipt2 printer, PosApplication application, User2 user) {
        super(printer, PrintJobType.receipt);
        variant = 1;
        first = application;
        second = user;
        message = initMessage();
    }

    @Override
    public final boolean canPostponePrintJob() {
        switch (variant) {
            case 0: return true;
            case 1: return true;
            default: return true;
        }
    }

    @Override
    public long getResponseTimeout() {
        switch (variant) {
            case 0: return 600;
            default: return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        switch (variant) {
            case 0: {
                Date startDate = (Date) first;
                Date endDate = (Date) second;
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(startDate);
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(endDate);
                // substring(2, 4) keeps the last two digits of a four-digit year; a year with
                // fewer than four digits throws StringIndexOutOfBoundsException.
                String fromYear = Integer.toString(startCal.get(Calendar.YEAR)).substring(2, 4);
                String toYear = Integer.toString(endCal.get(Calendar.YEAR)).substring(2, 4);
                // After the start year come start month, start day, end year, end month and end
                // day, separated by semicolons, then ;0#o. Calendar.MONTH is zero-based, hence the
                // + 1, so month index 2 is written as 3.
                return DeviceTypeMapper.newBuilder(fromYear, ";")
                        .append(startCal.get(Calendar.MONTH) + 1).append(";")
                        .append(startCal.get(Calendar.DAY_OF_MONTH)).append(";")
                        .append(toYear).append(";").append(endCal.get(Calendar.MONTH) + 1).append(";")
                        .append(endCal.get(Calendar.DAY_OF_MONTH)).append(";0#o")
                        .toString();
            }
            default: {
                PosApplication application = (PosApplication) first;
                User2 user = (User2) second;
                // A null user makes the admin signature string the printed name.
                String cashierName = user == null
                        ? application.getString(R.string.signature_admin) : user.getShortName();
                CashierNameRequest.lastCashierName = null;
                // Yields 0#q, the name, a carriage return, the terminal short id and a closing
                // carriage return.
                return String.format(Locale.ENGLISH, "%s%s\r%s\r",
                        "0#q", cashierName, application.getTerminalShortId());
            }
        }
    }

    @Override
    public OperationResult processResponse(String message, PosApplication app) {
        switch (variant) {
            case 0:
                return OperationResult.SUCCESS; // custom report always succeeds
            default:
                return super.processResponse(message, app);
        }
    }

    @Override
    public void setMessage(String message) {
        switch (variant) {
            case 1: {
                super.setMessage(message);
                Pattern p = Pattern.compile("0#q(.*)");
                // Only the text before the first carriage return is tested, so a message of the
                // form initMessage builds for this variant matches. A null message still reaches
                // super but skips the check.
                if (message != null && p.matcher(message.split("\r")[0]).matches())
                    CashierNameRequest.lastCashierName = null;
                return;
            }
            default:
                super.setMessage(message);
        }
    }
}
