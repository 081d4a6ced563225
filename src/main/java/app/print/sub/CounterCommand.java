/*
 * Sends scnt and uses the counter in the reply to detect that a print job has advanced. The first
 * matched reply stores the count in job.state, where -1 means no baseline yet. Later replies mark
 * the job finished once their count exceeds that baseline. processResponse only grades the reply
 * and leaves the job untouched.
 */
package app.print.sub;

import android.text.TextUtils;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final public class CounterCommand extends app.fiscal.base.ReceiptBase {
    /**
     * Because the leading (.*) is greedy, group 3 takes the digits after the last hn that is
     * followed by a digit. For example, "xhn12\t" gives "12".
     */
    public static final Pattern PATTERN = Pattern.compile("(.*)(hn)(\\d+)(.*)");

    public CounterCommand(Receipt2 printer) {
        super(printer, PrintJobType.other);
        message = initMessage();
    }

    /**
     * Works like the other constructor but also keeps the order.
     */
    public CounterCommand(Order order, Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.order = order;
        message = initMessage();
    }

    @Override
    public final String initMessage() {
        return "scnt\t";
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        Matcher matcher = PATTERN.matcher(response);
        if (matcher.find()) {
            // A run of digits beyond int range throws NumberFormatException here.
            int count = Integer.valueOf(matcher.group(3));

            // Example: with state -1, a count of 41 is stored as 41. A later 41 leaves the job
            // unfinished, while 42 sets finished.
            if(job.state == -1){
                job.state = count;
            }else{
                if(count > job.state){
                    job.finished = true;
                }
            }
        }

        job.getClass();
    }

    @Override
    public final OperationResult processResponse(String response, PosApplication app) {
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
        // This is shorter than the 800 that the other commands in this package use.
        return 200L;
    }
}
