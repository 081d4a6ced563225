/*
 * Sends an order-level command with a fixed payload and reports known failures to the user.
 * getOrder exposes the stored order for the Printable contract. On a FAILED result, error code 97
 * (logged by the base class as 24 hours without closing) and 52 (incorrect state) each map to a
 * toast. Other codes are only logged by the base class.
 */
package app.pegas.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.Printable;

import java.io.ByteArrayOutputStream;

public final class OrderCommand extends PegasCommand implements Printable {
    public OrderCommand(Order order, Receipt2 receipt2, PrintJobType printJobType) {
        super(receipt2, printJobType);
        this.order = order;
        this.message = initMessage();
    }

    @Override
    public final Order getOrder() {
        return this.order;
    }

    @Override
    public final String initMessage() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The payload is 13 bytes: the command byte and six "0" fields, each followed by a NUL.
        // Nothing from the order is written.
        byteArrayOutputStream.write(32);
        PegasCommand.writeText(Integer.toString(0), byteArrayOutputStream);
        PegasCommand.writeText("0", byteArrayOutputStream);
        PegasCommand.writeText("0", byteArrayOutputStream);
        PegasCommand.writeText("0", byteArrayOutputStream);
        PegasCommand.writeText("0", byteArrayOutputStream);
        PegasCommand.writeText("0", byteArrayOutputStream);
        return new String(byteArrayOutputStream.toByteArray());
    }

    @Override
    public final void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        super.onPostExecute(operationResult, str, posApplication, printJob);
        if (operationResult == OperationResult.FAILED) {
            // This throws NullPointerException when printJob is null, before the error code is
            // read.
            printJob.getClass();
            int errorCode = PegasCommand.getErrorCode(str);
            if (errorCode == 97) {
                posApplication.showToast(2131952662, 2, new Object[0]);
            } else if (errorCode == 52) {
                posApplication.showToast(2131952664, 2, new Object[0]);
            }
        }
    }
}
