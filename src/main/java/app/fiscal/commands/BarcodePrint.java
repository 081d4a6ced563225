/*
 * Builds one tab-separated printer command from one string, in one of two forms chosen by the
 * constructor: a QR code line or a "trnipset" number tied to an order's receipt. Each constructor
 * sets kind and code before calling initMessage, which reads both. The response callbacks switch
 * on the same kind. Only the order form (kind 0) passes failures to
 * PrinterUtils.handleFiscalUpdate and raises a fiscalization alert when the answer cannot be read;
 * the QR form keeps the base behaviour.
 */
package app.fiscal.commands;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.fiscal.base.ReceiptBase;

public final class BarcodePrint extends ReceiptBase {

    /**
     * 1 selects the QR code form and 0 the order number form; every override switches on this
     * value.
     */
    public final int kind;
    public final String code;

    /**
     * The command prints a QR code on the fiscal receipt
     *
     * @param t QR code content.
     */
    public BarcodePrint(final String t, final Receipt2 p) {
        super(p, PrintJobType.barcode);
        this.kind = 1;
        this.code = t;
        // message is built last because initMessage reads kind and code, which must already be
        // set.
        message = initMessage();
    }

    /**
     * The command sends the "trnipset" number for the receipt of the given order.
     *
     * @param o Source order.
     * @param t the number to send.
     */
    public BarcodePrint(final Receipt2 p, final Order o, final String t) {
        super(p, PrintJobType.receipt);
        this.kind = 0;
        // order is stored before the message is built so that getOrder can return it for kind 0.
        this.order = o;
        this.code = t;
        message = initMessage();
    }

    @Override
    public Order getOrder() {
        switch (kind) {
            case 0:
                return order;
            default:
                return super.getOrder();
        }
    }

    @Override
    public final String initMessage() {
        String str;

        switch (kind) {
            case 0:
                // The number is trimmed first, so "  57 " is sent as "trnipset\tni57\t".
                str = StringHelpers.concat3("trnipset\tni", code.trim(), "\t");
                break;
            default:
                // The QR content is appended untrimmed after the fixed leading fields; for
                // example, "abc" ends the command with "\ttxabc\t".
                str = "qrcode\tpx8\tel2\thx0\ttx" + code + "\t";
                break;
        }

        return str;
    }

    @Override
    public void onPostExecute(OperationResult result, String answer, PosApplication ctx, PrintJob task) {
        switch (kind) {
            case 0:
                super.onPostExecute(result, answer, ctx, task);
                // Only failures of the order form are forwarded, with false passed for the final
                // flag.
                if (result == OperationResult.FAILED) {
                    PrinterUtils.handleFiscalUpdate(answer, order, result, ctx, printer, type, task, false);
                }
                break;
            default:
                super.onPostExecute(result, answer, ctx, task);
                break;
        }
    }

    @Override
    public void onUnableToReadResponse(PosApplication ctx, PrintJob task, Receipt2 p) {
        switch (kind) {
            case 0:
                super.onUnableToReadResponse(ctx, task, p);
                PrinterUtils.showFiscalAlert(order, task, p, ctx, AlertType.fiscalizationAlert);
                break;
            default:
                super.onUnableToReadResponse(ctx, task, p);
                break;
        }
    }
}
