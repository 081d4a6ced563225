/*
 * Builds a custom-report command for a fiscal printer from a start and an end date, and treats any
 * reply as success.
 */
package app.printing.request;

import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.model.Receipt2;

import app.printing.base.FiscalCommand;

import com.galmelor.poslib.PosApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CustomReportRequest extends FiscalCommand {
    /**
     * Day-month-two-digit-year pattern, shared by every instance.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);
    public final Date endDate;
    public final Date startDate;

    public CustomReportRequest(Receipt2 receipt2, Date startDate, Date endDate) {
        super(receipt2, PrintJobType.custom_report);
        this.startDate = startDate;
        this.endDate = endDate;
        // initMessage reads both dates, so they must be assigned before this call; a null date
        // makes format throw.
        this.message = initMessage();
    }

    public final long getResponseTimeout() {
        return 600;
    }

    public final String initMessage() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Layout: "Hi", the start date, bytes 27 and 129, then the end date, all encoded with
            // CHARSET.
            byteArrayOutputStream.write("Hi".getBytes(CHARSET));
            DateFormat simpleDateFormat = dateFormat;
            byteArrayOutputStream.write(simpleDateFormat.format(this.startDate).getBytes(CHARSET));
            byteArrayOutputStream.write(27);
            byteArrayOutputStream.write(129);
            byteArrayOutputStream.write(simpleDateFormat.format(this.endDate).getBytes(CHARSET));
            return new String(byteArrayOutputStream.toByteArray(), CHARSET);
        } catch (IOException e) {
            e.toString();
            return "";
        }
    }

    /**
     * The reply text is ignored; every reply counts as SUCCESS.
     */
    public final OperationResult processResponse(String str, PosApplication posApplication) {
        return OperationResult.SUCCESS;
    }
}
