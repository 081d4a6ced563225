/*
 * Sends a receipt command that carries the order's amount and a second caller-supplied amount.
 * When the command fails with an error byte, it shows a toast with that error code.
 */
package app.pegas.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public final class ReceiptCommand extends PegasCommand {
    public final double amount;

    public ReceiptCommand(Receipt2 receipt2, Order order, double d) {
        super(receipt2, PrintJobType.receipt);
        // order must be set before initMessage, which reads order.amount; a null order throws
        // there.
        this.order = order;
        this.amount = d;
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(48);
        PegasCommand.writeText(Integer.toString(0), byteArrayOutputStream);
        PegasCommand.writeText("16", byteArrayOutputStream);
        Locale locale = Locale.ENGLISH;
        Order order = this.order;
        // %.2f with the English locale gives a dot separator and two decimals. For example, 25.5
        // becomes "25.50" and 3.456 becomes "3.46".
        PegasCommand.writeText(String.format(locale, "%.2f", Double.valueOf(order.amount)), byteArrayOutputStream);
        PegasCommand.writeText(String.format(locale, "%.2f", Double.valueOf(this.amount)), byteArrayOutputStream);
        PegasCommand.writeText("0", byteArrayOutputStream);
        // An empty field is written as a single NUL byte.
        PegasCommand.writeText("", byteArrayOutputStream);
        return new String(byteArrayOutputStream.toByteArray());
    }

    @Override
    public final void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        super.onPostExecute(operationResult, str, posApplication, printJob);
        // Only failures that carry an error byte get a toast, and the code is passed as the
        // message argument.
        if (operationResult == OperationResult.FAILED && PegasCommand.getErrorCode(str) != -1) {
            printJob.getClass();
            posApplication.showToast(2131952663, 2, Integer.valueOf(PegasCommand.getErrorCode(str)));
        }
    }
}
