/*
 * Sends a fiscalization request for an order to the fiscal printer and passes the printer's reply
 * to shared helpers. The constructor stores the order and then builds the message once into the
 * inherited message field. The base class frames that message for sending. After execution, the
 * reply, the result and the order go to PrinterUtils.handleFiscalUpdate. When the reply cannot be
 * read, a fiscalization alert is raised for the same order.
 */
package app.pegas.commands;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.ErrorHandler;
import commands.Printable;

import java.io.ByteArrayOutputStream;

public final class FiscalizeOrderCommand extends PegasCommand implements Printable, ErrorHandler {
    public FiscalizeOrderCommand(Order order, Receipt2 receipt2, PrintJobType printJobType) {
        super(receipt2, printJobType);
        this.order = order;
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The payload is the command byte followed by two NUL-terminated "0" fields, five bytes in
        // all. No data from the order is written into it.
        byteArrayOutputStream.write(34);
        PegasCommand.writeText(Integer.toString(0), byteArrayOutputStream);
        PegasCommand.writeText("0", byteArrayOutputStream);
        return new String(byteArrayOutputStream.toByteArray());
    }

    @Override
    public final void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        super.onPostExecute(operationResult, str, posApplication, printJob);
        // This runs for every result, not only success, so PrinterUtils must tell outcomes apart
        // from operationResult and the raw reply text.
        PrinterUtils.handleFiscalUpdate(str, this.order, operationResult, posApplication, this.printer, this.type, printJob, false);
    }

    @Override
    public final void onUnableToReadResponse(PosApplication posApplication, PrintJob printJob, Receipt2 receipt2) {
        super.onUnableToReadResponse(posApplication, printJob, receipt2);
        PrinterUtils.showFiscalAlert(this.order, printJob, receipt2, posApplication, AlertType.fiscalizationAlert);
    }
}
