/*
 * Builds the fiscal-sale command text for an order's receipt printer. initMessage writes one "S"
 * record for each qualifying item with a discount above zero, formatted by formatItem, with
 * optional "P" detail records, followed by one "T" record per payment with a mapped payment code.
 * The constructor calls initMessage last, after order and context are set, because it reads both.
 * After printing, only a FAILED result is passed to the fiscal update handler, and only when the
 * order is non-null.
 */
package app.notice;

import android.content.Context;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import mapping.DeviceTypeMapper;
import app.model.Order;
import app.model.OrderItem;
import app.model.Payment;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import commands.ErrorHandler;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.List;

public final class ReceiptNotice extends ReportBase implements ErrorHandler {

    public final Context context;
    /**
     * This value is written into every S, P and T record.
     */
    public final int printerId = 1;

    public ReceiptNotice(Context context, Order order, Receipt2 uncappedPrinter) {
        super(uncappedPrinter, PrintJobType.receipt);
        this.context = context;
        this.order = order;
        this.message = initMessage();
    }

    /**
     * Fields are separated by ';': the name without diacritics and cut to 40 characters, the
     * rounded discount, the rounded price, a tax group number, then fixed fields. Detail text goes
     * into a separate P record on the next line.
     */
    public final String formatItem(OrderItem oi) {
        StringBuilder sb = new StringBuilder();
        sb.append("S,").append(printerId).append(",______,_,__;");
        sb.append(TextFormat.removeDiacritics(TextFormat.ellipsize(PrinterUtils.getItemDisplayName(oi, false, context, type, 1), 40)));
        sb.append(";");

        sb.append(AppUtils.roundTo2Decimals(oi.discount)).append(";");
        sb.append(oi.getRoundedPrice()).append(";;;");

        String group = oi.taxCode;
        // Each of four pairs of group codes maps to 1 through 4; an unmatched or null code keeps
        // the default of 1.
        int taxCode = 1;
        if ("\u0410".equals(group) || "\u0430".equals(group)) {
            taxCode = 1;
        } else if ("\u0411".equals(group) || "\u0431".equals(group)) {
            taxCode = 2;
        } else if ("B".equals(group) || "\u0432".equals(group)) {
            taxCode = 3;
        } else if ("\u0413".equals(group) || "\u0433".equals(group)) {
            taxCode = 4;
        }

        sb.append(taxCode).append(";;;;0.0;");

        StringBuilder scb = new StringBuilder();

        // Root items collect every active sub-item into a single P record; other items get a P
        // record only when their own text is non-empty.
        if (oi.isRootItem()) {
            ArrayList<OrderItem> subItems = oi.getActiveSubItems();

            if (!subItems.isEmpty()) {
                scb.append("P,").append(printerId).append(",______,_,__;");

                for (OrderItem xi : subItems) {
                    String text = TextFormat.removeDiacritics(xi.name) + ": " + TextFormat.removeDiacritics(PrinterUtils.getItemsText(context, xi, false));
                    scb.append("   * " + text).append(";");
                }
            }
        } else {
            String itemText = TextFormat.removeDiacritics(PrinterUtils.getItemsText(context, oi, false));
            if (itemText != null && !itemText.isEmpty()) {
                scb.append("P,").append(printerId).append(",______,_,__;");
                scb.append(itemText).append(";");
            }
        }
        if (scb.length() > 0) {
            sb.append("\n").append(scb.toString());
        }
        return sb.toString();
    }

    @Override
    public final String initMessage() {
        StringBuilder sb = new StringBuilder();

        StringBuilder lines = new StringBuilder();
        for (OrderItem oi : (ArrayList<OrderItem>) order.filterItems(true)) {
            // For entries where hasParent and isPrepared hold, only their active sub-items with a
            // positive discount are written, and the entry itself is not.
            if (oi.hasParent() && oi.isPrepared()) {
                for (OrderItem xi : (ArrayList<OrderItem>) oi.getActiveSubItems()) {
                    if (xi.discount > 0) {
                        lines.append(formatItem(xi));
                        lines.append("\n");
                    }
                }
                continue;
            }

            if (oi.discount > 0) {
                lines.append(formatItem(oi));
                lines.append("\n");
            }
        }

        // Drops the last two characters, which are the final newline and the closing ';' of the
        // last record, then adds one newline back. With no qualifying item the length is 0, and
        // substring(0, -2) throws StringIndexOutOfBoundsException.
        sb.append(lines.toString().substring(0, lines.toString().length() - 2));
        sb.append("\n");

        for (int i = 0; i < ((List) order.getPayments()).size(); i++) {
            Payment payment = (Payment) ((List) order.getPayments()).get(i);
            sb.append("T,").append(printerId).append(",______,_,__;");
            // Maps the payment code to the printer's number: 1→3, 2→7, 3→1, 4→2, 6→5, 8→8, 12→6,
            // and anything else →0. A payment with code 3 and label "x" yields
            // "T,1,______,_,__;1;x;;;;".
            switch (DeviceTypeMapper.toPaymentCode(payment.paymentType)) {
                case 1:
                    sb.append(3);
                    break;
                case 2:
                    sb.append(7);
                    break;
                case 3:
                    sb.append(1);
                    break;
                case 4:
                    sb.append(2);
                    break;
                case 6:
                    sb.append(5);
                    break;
                case 8:
                    sb.append(8);
                    break;
                case 12:
                    sb.append(6);
                    break;
                default:
                    sb.append(0);
            }
            sb.append(";").append(payment.label).append(";;;;");
            // Newlines go only between payment records, so the text ends without one.
            if (i < ((List) order.getPayments()).size() - 1) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    @Override
    public final void onPostExecute(OperationResult resultCode, String fiscalSaleString, PosApplication app, PrintJob job) {
        super.onPostExecute(resultCode, fiscalSaleString, app, job);

        // Success needs nothing further here; a failure with an order present is passed on with
        // the returned fiscal string.
        if (resultCode == OperationResult.FAILED) {
            if (order != null) {
                PrinterUtils.handleFiscalUpdate(fiscalSaleString, order, resultCode, app, printer, type, job, false);
            }
        }
    }
}
