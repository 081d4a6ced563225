/*
 * Builds the printer command list for an invoice print job from an order. The constructor stores
 * the mode and the order, then runs initMessage. initMessage appends an init command and then text
 * blocks rendered by renderText into the inherited commands list: bold centred headings followed
 * by normal left-aligned lines. Mode 0 prints two lines formatted from the order's due date. Any
 * other mode looks up a pending discount payment and, when one exists, prints its details and the
 * order totals. When the printer response cannot be read, the base handling runs first and then a
 * non-fiscalization alert is shown for this order.
 */
package app.receipt5;

import android.graphics.Typeface;
import android.text.Layout;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.model.Order;
import app.model.Payment2;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.Printable;
import app.commands.InitCommand;

public final class InvoiceMessage extends ReceiptMessage implements Printable {

    /**
     * Chooses the layout in initMessage: 0 gives the due-date layout, and any other value gives
     * the pending-discount layout. It is fixed once in the constructor.
     */
    public final int variant;
    @Override
    public final Order getOrder() {
        // Every variant returns the order that the constructor stored.
        switch (variant) {
            case 0: {
                return order;
            }
            default: {
                return order;
            }
        }
    }

    public InvoiceMessage(int invoiceMode, Order o, Receipt2 r, PosApplication ctx) {
        super(r, ctx, PrintJobType.invoice);
        // variant and order must both be set before initMessage runs, because initMessage switches
        // on variant and both layouts read the order.
        variant = invoiceMode;
        switch (variant) {
            case 1: {
                order = o;
                initMessage();
                break;
            }
            default: {
                order = o;
                initMessage();
                break;
            }
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication ctx, PrintJob job, Receipt2 receipt) {
        switch (variant) {
            case 0: {
                super.onUnableToReadResponse(ctx, job, receipt);
                // The alert runs after the superclass handling and uses the stored order.
                PrinterUtils.showFiscalAlert(order, job, receipt, ctx, AlertType.nonFiscalizationAlert);
                break;
            }
            default: {
                super.onUnableToReadResponse(ctx, job, receipt);
                PrinterUtils.showFiscalAlert(order, job, receipt, ctx, AlertType.nonFiscalizationAlert);
                break;
            }
        }
    }

    @Override
    public final String initMessage() {

        switch (variant) {
            case 0: {
                // The init command bytes go first so that they come before every rendered text
                // block. Every layout in these classes starts this way.
                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                // Called before any text is rendered, as in the other layouts.
                createTimeFormat();

                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(2131953749));
                String receipt = sb.toString();
                final int headerStyle = Typeface.BOLD;
                commands.add(renderText(receipt, textSize, headerStyle, Layout.Alignment.ALIGN_CENTER));
                // The builder is cleared after each block, so each renderText call receives only
                // its own section.
                sb.setLength(0);

                // The leading newline leaves a blank line above the second heading, and the
                // trailing CRLF ends it.
                sb.append("\n" + context.getString(2131953734));
                sb.append("\r\n");
                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, headerStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                append(sb, " %s: %s\r\n", context.getString(2131953782), AppUtils.dateFormat.format(order.dueDate));
                // The extra CRLF leaves a blank line between the date lines and the closing line.
                append(sb, " %s: %s\r\n\r\n", context.getString(2131953758), AppUtils.dateFormat.format(order.dueDate));
                receipt = sb.toString();
                final int bodyStyle = Typeface.NORMAL;
                commands.add(renderText(receipt, textSize, bodyStyle, Layout.Alignment.ALIGN_NORMAL));
                sb.setLength(0);

                append(sb, "%s:\r\n", context.getString(2131953783));

                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, bodyStyle, Layout.Alignment.ALIGN_NORMAL));
                sb.setLength(0);
                break;
            }
            default: {
                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                createTimeFormat();

                // May return null. In that case the whole payment block is skipped and only the
                // headings and the closing line are printed.
                Payment2 payment = order.findPendingDiscount();
                StringBuilder sb = new StringBuilder();

                sb.append(context.getString(2131953751));
                String receipt = sb.toString();
                final int headerStyle = Typeface.BOLD;
                commands.add(renderText(receipt, textSize, headerStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                sb.append("\n" + context.getString(2131953734));
                sb.append("\r\n");
                receipt = sb.toString();
                final int bodyStyle = Typeface.NORMAL;
                commands.add(renderText(receipt, textSize, headerStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                if (payment != null) {
                    append(sb, "%s: %s\n", context.getString(2131952428), AppUtils.dateTimeFormat.format(payment.paidAt));
                    append(sb, "%s\n", payment.description);
                    append(sb, "%s: %.2f %s\n", context.getString(2131952423), payment.paidAmount, context.getLocationCurrency());

                    sb.append("\n");
                    append(sb, "%s: #%s\n", context.getString(2131952427), order.getDisplayName());
                    // The total before the discount is rebuilt by adding the payment back. For
                    // example, order.amount 40 and paidAmount 10 print 50.00 here and 40.00 on the
                    // next line; %.2f rounds to two decimals.
                    append(sb, "%s: %.2f %s\n", context.getString(2131954614), order.amount + payment.paidAmount, context.getLocationCurrency());
                    append(sb, "%s: %.2f %s\n", context.getString(2131952429), order.amount, context.getLocationCurrency());
                    receipt = sb.toString();
                    commands.add(renderText(receipt, textSize, bodyStyle, Layout.Alignment.ALIGN_NORMAL));
                    sb.setLength(0);
                }

                // Printed in both layouts, whether or not a payment block came before it.
                append(sb, "%s:\r\n", context.getString(2131953783));

                receipt = sb.toString();
                commands.add(renderText(receipt, textSize, bodyStyle, Layout.Alignment.ALIGN_NORMAL));
                sb.setLength(0);
                break;
            }
        }

        // The result lives in commands; the return value carries nothing.
        return null;
    }
}
