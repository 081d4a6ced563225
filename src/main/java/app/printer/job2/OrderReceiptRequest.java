/*
 * Print job for an order that runs in one of two modes chosen by the constructor. Mode 0 builds a
 * fiscal closing message from the order's unpaid balance and confirmed payments, uses a fixed
 * response timeout and sends every result to the fiscal update handler. Mode 1 sends an empty
 * message with the caller's print type, treats any response as success and may save a print
 * record. Every mode-dependent override checks mode first and defers to the base class otherwise.
 */
package app.printer.job2;

import app.db.Database;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.enums.AlertType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.Payment;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import commands.ErrorHandler;
import commands.Printable;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;
import app.printer.base.BasePrintJob;

public final class OrderReceiptRequest extends BasePrintJob implements Printable, ErrorHandler {

    // 0: fiscal receipt closing command, 1: empty message sent with the given print type
    public final int mode;

    /**
     * mode and order are assigned before initMessage, which returns empty unless mode is 0 and
     * reads the order's amounts.
     */
    public OrderReceiptRequest(Order order, Receipt2 printer) {
        super(printer, PrintJobType.receipt);
        this.mode = 0;
        this.order = order;
        this.message = initMessage();
    }

    /**
     * Mode 1 never calls initMessage; it sets the empty message directly.
     */
    public OrderReceiptRequest(Order order, Receipt2 printer, PrintJobType printType) {
        super(printer, printType);
        this.mode = 1;
        this.message = "";
        this.order = order;
    }

    @Override
    public final boolean isFiscal() {
        return mode == 0;
    }

    @Override
    public OperationResult processResponse(String trim, PosApplication app) {
        if (mode == 1) {
            return OperationResult.SUCCESS;
        }
        return super.processResponse(trim, app);
    }

    @Override
    public boolean isClosingCommand() {
        if (mode == 0) {
            return true;
        }
        return super.isClosingCommand();
    }

    @Override
    public final String initMessage() {
        if (mode != 0) {
            return "";
        }
        // Rounded so a tiny floating-point remainder does not appear in the amount field.
        double amount = AppUtils.roundTo2Decimals(order.amount - order.getPaidTotal());
        double dBank = 0d, dSecondCash = 0d, dUsedVouchers = 0d;
        double totalVoucherAmount = 0d;
        boolean hasVouchers = false, hasSecondCash = false, hasBank = false;
        for (Payment p : order.getPayments()) {
            // Inactive or unconfirmed payments add nothing to any total or flag.
            if (!p.active || !p.isConfirmed()) {
                continue;
            }

            // Each counted payment falls into exactly one bucket: voucher status first, then
            // secondaryNumber 2, and anything else into the bank bucket.
            if (p.status.isVoucher()) {
                dUsedVouchers += p.name;
                totalVoucherAmount += p.totalAmount;
                hasVouchers = true;
            } else if (p.secondaryNumber == 2) {
                dSecondCash += p.amount;
                hasSecondCash = true;
            } else {
                dBank += p.amount;
                hasBank = true;
            }
        }

        StringBuilder sb = new StringBuilder();
        Locale anyLocale = Locale.ENGLISH;
        // With only one confirmed bank payment the first line becomes 1;0;0;0;0;0;0;1;0;0;0$x and
        // a carriage return.
        sb.append("1;0;0;0;");
        StringBuilder payments = new StringBuilder();
        if (hasVouchers)
            payments.append("1;");
        else
            payments.append("0;");

        if (hasSecondCash)
            payments.append("1;0;");
        else
            payments.append("0;0;");

        if (hasBank)
            payments.append("1;");
        else
            payments.append("0;");

        payments.append("0;0;");
        // Set to 1 only when the summed voucher totalAmount is positive.
        int nReturnVouchers = totalVoucherAmount > 0.0D ? 1 : 0;
        sb.append(payments.toString());
        sb.append(nReturnVouchers + "$x");
        sb.append('\r');
        getPrinter();
        // The printer name is cut to at most 15 characters, then eight carriage returns follow
        // before the amounts line.
        sb.append('#' + TextFormat.ellipsize(PrinterUtils.getPrinterName(order), 15));
        for (int i = 0; i < 8; i++)
            sb.append('\r');

        // With amount 0 and a single 12.50 bank payment the line below becomes
        // 0.00/0.00/0.00/0.00/0.00/12.50/0.00/0.00/0.00/.
        String paymentAmounts = String.format(Locale.ENGLISH, "%.2f/%.2f/0.00/%.2f/", new Object[]{
                Double.valueOf(dUsedVouchers), Double.valueOf(dSecondCash), Double.valueOf(dBank)
        });
        sb.append(String.format(anyLocale, "%.2f/0.00/%s0.00/0.00/%.2f/", new Object[]{
                Double.valueOf(amount), paymentAmounts, Double.valueOf(totalVoucherAmount)
        }));
        return sb.toString();
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob event){
        super.onPostExecute(result, response, app, event);
        // Mode 0 hands every result, success or not, to the fiscal update handler and records
        // nothing here.
        if (mode == 0) {
            PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, event, false);
            return;
        }
        // Mode 1 saves a record only for an order whose print type shouldRecordPrint accepts;
        // receiptStatus is 1 on SUCCESS and 2 for any other result.
        if (order != null && PrinterUtils.shouldRecordPrint(type)) {
            app.model.PrintJob record = PrinterUtils.createPrintRecord(app, printer, event, order, type);
            if (result == OperationResult.SUCCESS) {
                record.receiptStatus = 1;
            } else {
                record.receiptStatus = 2;
            }
            record.save(Database.getInstance());
        }
    }

    @Override
    public long getResponseTimeout() {
        if (mode == 0) {
            return 1600L;
        }
        return super.getResponseTimeout();
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob event, Receipt2 printer) {
        super.onUnableToReadResponse(app, event, printer);
        // The alert type follows the mode, so only the closing command raises a fiscalization
        // alert.
        if (mode == 0) {
            PrinterUtils.showFiscalAlert(order, event, printer, app, AlertType.fiscalizationAlert);
        } else {
            PrinterUtils.showFiscalAlert(order, event, printer, app, AlertType.nonFiscalizationAlert);
        }
    }

    @Override
    public Order getOrder() {
        if (mode == 0) {
            return order;
        }
        return super.getOrder();
    }

}
