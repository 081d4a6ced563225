/*
 * Builds the printer message for one order line in two forms, chosen by the constructor used.
 * Variant 0 comes from the two-argument constructor, uses job type item_return and sends the line
 * with a negated base price. Variant 1 takes a caller-supplied job type and sends a positive
 * price, or a fixed sample line when the item is null. Both forms use the same command byte and
 * field layout. Both show the same failure toasts for error codes 97 and 52.
 */
package app.pegas.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.math.CharUtils;
import app.model.OrderItem;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.io.ByteArrayOutputStream;

public final class ItemReturnCommand extends PegasCommand {
    /**
     * This may be null only in variant 1, because variant 0 dereferences it unconditionally while
     * building the message.
     */
    public final OrderItem item;
    /**
     * This is 0 or 1, fixed by the constructor, and read by both initMessage and onPostExecute.
     * Any non-zero value takes the default branches.
     */
    public final int variant;

    public ItemReturnCommand(Receipt2 receipt2, OrderItem orderItem, PrintJobType printJobType) {
        super(receipt2, printJobType);
        this.variant = 1;
        this.item = orderItem;
        // variant and item must be assigned before initMessage runs, since it reads both.
        this.message = initMessage();
    }

    public ItemReturnCommand(Receipt2 receipt2, OrderItem orderItem) {
        super(receipt2, PrintJobType.item_return);
        this.variant = 0;
        this.item = orderItem;
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        ByteArrayOutputStream byteArrayOutputStream;
        switch (this.variant) {
            case 0:
                byteArrayOutputStream = new ByteArrayOutputStream();
                // The fields are "0", name, base price, tax letter, rounded price, quantity, then
                // the name again. Each field is written as CP852 text with a NUL terminator.
                byteArrayOutputStream.write(36);
                PegasCommand.writeText(Integer.toString(0), byteArrayOutputStream);
                OrderItem orderItem = this.item;
                PegasCommand.writeText(orderItem.name, byteArrayOutputStream);
                // The base price is negated here. For example, a basePrice of 10.0 that rounding
                // leaves unchanged is written as "-10.0", because Double.toString keeps one
                // decimal for whole values.
                PegasCommand.writeText(Double.toString(-AppUtils.roundTo2Decimals(orderItem.basePrice)), byteArrayOutputStream);
                PegasCommand.writeText(Character.toString(CharUtils.taxLetter(orderItem.taxCode)), byteArrayOutputStream);
                PegasCommand.writeText(Double.toString(orderItem.getRoundedPrice()), byteArrayOutputStream);
                // Quantity goes through Double.toString, so a quantity of 2 is sent as "2.0"
                // rather than in a fixed two-decimal form.
                PegasCommand.writeText(Double.toString(orderItem.quantity), byteArrayOutputStream);
                PegasCommand.writeText(orderItem.name, byteArrayOutputStream);
                break;
            default:
                byteArrayOutputStream = new ByteArrayOutputStream();
                byteArrayOutputStream.write(36);
                PegasCommand.writeText(Integer.toString(0), byteArrayOutputStream);
                OrderItem orderItem2 = this.item;
                if (orderItem2 != null) {
                    PegasCommand.writeText(orderItem2.name, byteArrayOutputStream);
                    PegasCommand.writeText(Double.toString(AppUtils.roundTo2Decimals(orderItem2.basePrice)), byteArrayOutputStream);
                    PegasCommand.writeText(Character.toString(CharUtils.taxLetter(orderItem2.taxCode)), byteArrayOutputStream);
                    PegasCommand.writeText(Double.toString(orderItem2.getRoundedPrice()), byteArrayOutputStream);
                    PegasCommand.writeText(Double.toString(orderItem2.quantity), byteArrayOutputStream);
                    PegasCommand.writeText(orderItem2.name, byteArrayOutputStream);
                } else {
                    // With no item, a fixed sample line is sent instead. Its values are already
                    // text and follow the same field order.
                    PegasCommand.writeText("Test drukarki", byteArrayOutputStream);
                    PegasCommand.writeText("10.00", byteArrayOutputStream);
                    PegasCommand.writeText("A", byteArrayOutputStream);
                    PegasCommand.writeText("1.00", byteArrayOutputStream);
                    PegasCommand.writeText("10.00", byteArrayOutputStream);
                    PegasCommand.writeText("kg", byteArrayOutputStream);
                }
                break;
        }
        return new String(byteArrayOutputStream.toByteArray());
    }

    @Override
    public final void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        // Both branches behave the same way: base handling first, then on FAILED a toast for error
        // 97 or 52. Other codes, including -1 when the reply has no error byte, get no toast.
        int i = this.variant;
        if (i != 0) {
            super.onPostExecute(operationResult, str, posApplication, printJob);
            if (operationResult == OperationResult.FAILED) {
                // getClass() throws NullPointerException if printJob is null, so a FAILED result
                // needs a non-null job.
                printJob.getClass();
                int errorCode = PegasCommand.getErrorCode(str);
                if (errorCode == 97) {
                    posApplication.showToast(2131952662, 2, new Object[0]);
                    return;
                } else if (errorCode == 52) {
                    posApplication.showToast(2131952664, 2, new Object[0]);
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        super.onPostExecute(operationResult, str, posApplication, printJob);
        if (operationResult == OperationResult.FAILED) {
            printJob.getClass();
            int errorCode2 = PegasCommand.getErrorCode(str);
            if (errorCode2 == 97) {
                posApplication.showToast(2131952662, 2, new Object[0]);
            } else if (errorCode2 == 52) {
                posApplication.showToast(2131952664, 2, new Object[0]);
            }
        }
    }
}
