/*
 * Sends "trend" with an operation number and an order number; for example, 12 and 34 give
 * "trend\top12\tom34\t". After execution, whenever an order was given, the answer and the result
 * are passed to PrinterUtils.handleFiscalUpdate, whether the result is a success or a failure.
 */
package app.fiscal.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.fiscal.base.ReceiptBase;

import java.util.Locale;

/**
 * The class sending the "trend" command with an operation number and an order number.
 */
public final class TrendReport extends ReceiptBase {

    public final int orderNumber;
    public final int operationNumber;

    /**
     * The operation number comes before the order number in the parameter list, in the same order
     * they are sent.
     */
    public TrendReport(final Receipt2 p, final Order o, final int operationNo, final int orderNo) {
        super(p, PrintJobType.refundable_deposit);
        order = o;
        orderNumber = orderNo;
        operationNumber = operationNo;
        message = initMessage();
    }

    @Override
    public final String initMessage() {
        return String.format(Locale.ENGLISH, "trend\top%d\tom%d\t",
                operationNumber, orderNumber);
    }

    @Override
    public final void onPostExecute(OperationResult result, String answer, PosApplication app, PrintJob task) {
        super.onPostExecute(result, answer, app, task);
        // A null order skips the update, and successful results are forwarded too.
        if (order != null) {
            PrinterUtils.handleFiscalUpdate(answer, order, result, app, printer, type, task, false);
        }
    }
}
