/*
 * Issues one of several printer reports chosen by reportType, which also sets the job type, the
 * reply timeout and how replies are judged. Type 1 is a daily_report job and type 2 a
 * monthly_report job, both with a 600 timeout. Any other value is an other job with the base
 * timeout. Type 2 treats every reply as success, type 3 accepts an incorrect-state reply and adds
 * a toast for error 97, and the rest use the base reply handling.
 */
package app.pegas.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import config.AppConstants;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class ReportCommand extends PegasCommand {
    /**
     * Values 0 to 3 select specific payloads; any other value falls through to the last branch of
     * initMessage.
     */
    public final int reportType;

    public ReportCommand(int i, Receipt2 receipt2) {
        // The job type is chosen before reportType is stored: 1 gives daily_report, 2 gives
        // monthly_report, and anything else gives other.
        super(receipt2, i != 1 ? i != 2 ? PrintJobType.other : PrintJobType.monthly_report : PrintJobType.daily_report);
        this.reportType = i;
        this.message = initMessage();
    }

    @Override
    public long getResponseTimeout() {
        int i = this.reportType;
        return (i == 1 || i == 2) ? 600 : super.getResponseTimeout();
    }

    @Override
    public final String initMessage() {
        ByteArrayOutputStream byteArrayOutputStream;
        int i = this.reportType;
        if (i == 0) {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(43);
            // This is written without writeText: "0" in the default charset, then two zero bytes.
            // For an ASCII digit, this matches writeText("0") followed by an empty field.
            byte[] bytes = Integer.toString(0).getBytes();
            byteArrayOutputStream.write(bytes, 0, bytes.length);
            byteArrayOutputStream.write(0);
            byteArrayOutputStream.write(0);
        } else if (i == 1) {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // These are raw bytes with their own zero terminators rather than writeText fields.
            byteArrayOutputStream.write(80);
            byteArrayOutputStream.write(90);
            byteArrayOutputStream.write(0);
            byteArrayOutputStream.write(49);
            byteArrayOutputStream.write(0);
        } else if (i == 2) {
            Calendar instance = Calendar.getInstance();
            // Field 2 is Calendar.MONTH, so the range runs from one month ago to now. Calendar
            // clamps the day, so running on the 31st after a 30-day month starts the range on the
            // 30th.
            instance.add(2, -1);
            Calendar instance2 = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // This uses the same payload layout as PeriodReportCommand.
            byteArrayOutputStream.write(82);
            PegasCommand.writeText("1", byteArrayOutputStream);
            String format = simpleDateFormat.format(instance.getTime());
            String format2 = simpleDateFormat.format(instance2.getTime());
            PegasCommand.writeText(format, byteArrayOutputStream);
            PegasCommand.writeText(format2, byteArrayOutputStream);
        } else if (i == 3) {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(41);
            PegasCommand.writeText("1", byteArrayOutputStream);
        } else {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // This is the fallback for any reportType outside 0 to 3.
            byteArrayOutputStream.write(214);
            PegasCommand.writeText("2", byteArrayOutputStream);
            PegasCommand.writeText("1", byteArrayOutputStream);
        }
        return new String(byteArrayOutputStream.toByteArray());
    }

    @Override
    public OperationResult processResponse(String str, PosApplication posApplication) {
        // Type 2 returns SUCCESS for any reply, including null or empty, and skips the base
        // logging.
        if (this.reportType == 2) {
            return OperationResult.SUCCESS;
        }
        if (this.reportType == 3) {
            int constant = AppConstants.constant;
            if (str != null && str.length() != 0) {
                byte[] bytes = str.getBytes();
                // An "incorrect state" reply counts as success for this report
                if (bytes.length > 1 && bytes[0] == 21 && bytes[1] == 52) {
                    return OperationResult.SUCCESS;
                }
            }
        }
        return super.processResponse(str, posApplication);
    }

    @Override
    public void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        // Every type gets the base handling; only type 3 adds the toast for error 97.
        if (this.reportType != 3) {
            super.onPostExecute(operationResult, str, posApplication, printJob);
            return;
        }
        super.onPostExecute(operationResult, str, posApplication, printJob);
        if (operationResult == OperationResult.FAILED && PegasCommand.getErrorCode(str) == 97) {
            printJob.getClass();
            posApplication.showToast(2131952662, 2, new Object[0]);
        }
    }
}
