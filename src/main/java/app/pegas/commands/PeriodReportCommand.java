/*
 * Requests a report over a caller-given date range. The payload is command byte 82, the field "1",
 * then the start and end dates as ddMMyyyy text. It uses a shorter reply timeout of 600 instead of
 * the base 800. ReportCommand builds the same payload for its type 2, with the range fixed to the
 * past month.
 */
package app.pegas.commands;

import app.enums.PrintJobType;
import app.model.Receipt2;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PeriodReportCommand extends PegasCommand {
    public final Date endDate;
    public final Date startDate;

    public PeriodReportCommand(Receipt2 receipt2, Date date, Date date2) {
        super(receipt2, PrintJobType.other);
        this.startDate = date;
        this.endDate = date2;
        this.message = initMessage();
    }

    @Override
    public final long getResponseTimeout() {
        return 600;
    }

    @Override
    public final String initMessage() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The pattern gives day, month and four-digit year with no separators, so each date field
        // is eight characters. Dates are formatted in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        byteArrayOutputStream.write(82);
        PegasCommand.writeText("1", byteArrayOutputStream);
        String format = simpleDateFormat.format(this.startDate);
        String format2 = simpleDateFormat.format(this.endDate);
        PegasCommand.writeText(format, byteArrayOutputStream);
        PegasCommand.writeText(format2, byteArrayOutputStream);
        return new String(byteArrayOutputStream.toByteArray());
    }
}
