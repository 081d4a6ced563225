/*
 * Print job that carries an order and a short header message starting with "0;", then the width
 * and ";". The two-argument constructor fixes width 22, count 2 and job type other (mode 0). The
 * five-argument one takes width, count and type from the caller (mode 1). Every switch on mode
 * returns the same result in both branches.
 */
package receipt;

import commands.Printable;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.printer.base.BasePrintJob;
import app.model.TextUtil;

import java.util.Locale;

public final class OrderCommand extends BasePrintJob implements Printable {

    public final int mode;
    public final int width;
    public final int count;

    public OrderCommand(Order order, Receipt2 settings) {
        super(settings, PrintJobType.other);
        this.mode = 0;
        this.width = 22;
        this.count = 2;
        this.order = order;
        // initMessage reads width and count, so it runs only after they are assigned.
        message = initMessage();
    }

    /**
     * ReceiptBuilder4.build passes its current width and indent here, so count is 0 in the wide
     * layout and 2 in the narrow one.
     */
    public OrderCommand(Receipt2 settings, int width, int count, Order order, PrintJobType target) {
        super(settings, target);
        this.mode = 1;
        this.width = width;
        this.count = count;
        this.order = order;
        message = initMessage();
    }

    @Override
    public final boolean isPrintable() {
        switch(this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final Order getOrder() {
        switch(this.mode) {
            case 0:
                return this.order;
            default:
                return this.order;
        }
    }

    @Override
    public final long getResponseTimeout() {
        switch(this.mode) {
            case 0:
                return 200L;
            default:
                return 200L;
        }
    }

    @Override
    public final String initMessage() {
        switch(this.mode) {
            case 0: {
                Locale locale = Locale.ENGLISH;
                // Starts from "0;", the width and ";", e.g. "0;22;", then hands that builder, "$w"
                // and count to TextUtil.appendInt, whose result becomes the message.
                return TextUtil.appendInt(new StringBuilder("0;").append(this.width).append(";"), "$w", this.count);
            }
            default:
                return TextUtil.appendInt(new StringBuilder("0;").append(this.width).append(";"), "$w", this.count);
        }
    }
}
