/*
 * Requests a monthly report, code 79, over a date range written as two ddMMyy dates joined by a
 * comma. The start is the boundary between the previous and the current month, moved by the
 * current location's time offset in hours. The end is the moment the message is built. The
 * printer's reply is not inspected, and every response counts as success.
 */
package app.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;
import com.galmelor.poslib.PosApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MonthlyReportRequest extends JsonPrinterCommand
{

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy", Locale.ENGLISH);
    public final PosApplication store;

    public MonthlyReportRequest(Receipt2 receipt2, PosApplication posapplication)
    {
        super(receipt2, PrintJobType.monthly_report);
        commandType = "cmdline";
        store = posapplication;
        message = initMessage();
    }

    @Override
    public final long getResponseTimeout()
    {
        return 600L;
    }

    @Override
    public final String initMessage()
    {
        int i = 0;
        // Without a current location the offset stays 0.
        if(store.getCurrentLocation() != null)
            i = store.getCurrentLocation().timeOffset;
        Calendar calendar;
        Calendar calendar1;
        // End of the previous month, shifted by the location's time offset
        calendar = Calendar.getInstance();
        calendar.add(2, -1);
        calendar.set(5, calendar.getActualMaximum(5));
        // Hour 24 on a lenient calendar rolls over to the midnight that starts the first day of
        // the current month. A negative offset added afterwards moves it back into the last day of
        // the previous month.
        calendar.set(11, 24);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.add(11, i);
        calendar1 = Calendar.getInstance();
        return JsonPrinterCommand.buildJson(79, (new StringBuilder()).append(dateFormat.format(calendar.getTime())).append(",").
             append(dateFormat.format(calendar1.getTime())).toString());
    }

    @Override
    public final OperationResult processResponse(String s, PosApplication posapplication)
    {
        return OperationResult.SUCCESS;
    }

}
