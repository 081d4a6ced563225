/*
 * Builds a receipt as a list of printer byte chunks chosen by a mode value, and inherits text
 * rendering and byte assembly from ReceiptMessage. The two shorter constructors set the mode and
 * run initMessage at once, so their commands are filled during construction. The first constructor
 * only stores the mode and leaves commands empty. Mode 3 adds an image, a separator, the current
 * date and time, the order's display name and, when present, its secondary number in large
 * centered text.
 */
package app.receipt5;

import android.graphics.Typeface;
import android.text.Layout;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.factories.escpos.DeliveryReceipt;
import commands.EscCommand;
import app.format.AppUtils;
import app.enums.PrintJobType;
import app.model.Entity;
import app.model.Order;
import app.model.Receipt2;

public final class OrderReceiptMessage extends ReceiptMessage {

    public final int mode;

    /**
     * Unlike the other constructors, this one does not run initMessage, so commands stay empty
     * until initMessage is called.
     */
    public OrderReceiptMessage(Receipt2 printer, PosApplication context, PrintJobType type, int mode) {
        super(printer, context, type);
        this.mode = mode;
    }

    public OrderReceiptMessage(Receipt2 printer, PosApplication c) {
        super(printer, c, PrintJobType.other);
        this.mode = 0;
        initMessage();
        // The content lives in commands, not in message. The message is cleared after initMessage,
        // which returns null in the branches shown.
        this.message = null;
    }

    /**
     * Message printing the order's name and secondary number.
     *
     * @param order
     * @param printer
     * @param context
     */
    public OrderReceiptMessage(Order order, Receipt2 printer, PosApplication context) {
        super(printer, context, PrintJobType.short_no);
        this.mode = 3;
        // This has to be set before initMessage below, because mode 3 reads the order's display
        // name and secondary number.
        this.order = (order);
        initMessage();
        this.message = null;
    }

    @Override
    public final String initMessage() {
        StringBuilder b;
        Layout.Alignment align_normal = Layout.Alignment.ALIGN_NORMAL;
        EscCommand align;
        switch (mode) {

            case 0: {

                // Mode 0 adds only this byte sequence and no rendered text.
                commands.add("\u001B*rD3\0".getBytes());
                return null;

            }
            case 1: {
                align = new EscCommand(14);
                commands.add(align.toBytes());
                createTimeFormat();
                b = new StringBuilder();
                b.append(getSeparatorLine());
                commands.add(renderText(b.toString(), textSize, 0, align_normal));
                b.setLength(0);
                append(b, "  %s", context.getString(2131951907));
                commands.add(renderText(b.toString(), textSize, Typeface.NORMAL, align_normal));
                b.setLength(0);
                throw null;

            }

            case 2: {
                align = new EscCommand(14);
                commands.add(align.toBytes());
                createTimeFormat();

                new DeliveryReceipt(printer,
                        context.getCurrentLocation(), context);
                throw null;

            }

            default: {
                align = new EscCommand(14);
                commands.add(align.toBytes());
                Entity.createTimeFormat();
                throw null;

            }

            // Java matches on the case label, so mode 3 reaches this case even though it is
            // written after default.
            case 3: {
                align = new EscCommand(14);
                commands.add(align.toBytes());
                createTimeFormat();
                b = new StringBuilder();
                b.append(getSeparatorLine());
                commands.add(renderText(b.toString(), textSize, Typeface.NORMAL, align_normal));
                b.setLength(0);
                append(b, "  %s", AppUtils.currentDateTime());
                commands.add(renderText(b.toString(), textSize, Typeface.NORMAL, align_normal));
                b.setLength(0);
                append(b, "  %s: %s%s", context.getString(2131953745), order.getDisplayName(), "\r\n");
                commands.add(renderText(b.toString(), textSize, Typeface.NORMAL, align_normal));
                b.setLength(0);
                // A secondary number of -1 or below is skipped, and 0 and up are printed. Bitmap
                // printers use a fixed size of 155 and others use four times textSize, for example
                // 104 with the default of 26.
                if (order.getSecondaryNumber() > -1) {
                    b.append(order.getSecondaryNumber());
                    if (isBitmapPrinter(printer)) {
                        commands.add(renderText(b.toString(), 155, Typeface.NORMAL, Layout.Alignment.ALIGN_CENTER));
                    } else {
                        commands.add(renderText(b.toString(), textSize * 4, Typeface.NORMAL, Layout.Alignment.ALIGN_CENTER));
                    }
                }
                commands.add("\u001B*rB".getBytes());
                return null;

            }

        }
    }
}
