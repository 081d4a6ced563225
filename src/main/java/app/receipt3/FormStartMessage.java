/*
 * Builds the formstart command for an order: "formstart", a tab, the function-number field, then
 * an "fh" field whose number TextUtil appends with a tab separator. The message is rendered once
 * in the constructor, and the order is exposed to Printable callers with a response timeout of
 * 200.
 */
package app.receipt3;

import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import commands.Printable;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;

import java.util.Locale;

public final class FormStartMessage extends ReceiptBase implements Printable {

    public final int functionNumber = 22;
    public final int fieldHeader = 2;

    public FormStartMessage(Order order, Receipt2 printer) {
        super(printer, PrintJobType.other);
        // Assigns the inherited order field, which getOrder returns to Printable callers.
        this.order = order;
        message = initMessage();
    }

    @Override
    public final Order getOrder() {
        return order;
    }

    @Override
    public final long getResponseTimeout() {
        return 200;
    }

    @Override
    public final String initMessage() {
        StringBuilder sb = new StringBuilder("formstart\t");
        sb.append("fn").append(functionNumber).append("\t");
        sb.append("fh");
        Locale locale = Locale.ENGLISH;
        return (TextUtil.appendNumber(sb, "\t", fieldHeader));
    }

}
