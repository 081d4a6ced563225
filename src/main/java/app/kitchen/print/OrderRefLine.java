/*
 * A PrintLine carrying the order, with section code "01" and no extra text, so its message is "Z"
 * + itemName + "01", e.g. "Z5001".
 */
package app.kitchen.print;

import app.model.Order;
import app.model.Receipt2;
import app.enums.PrintJobType;
import commands.Printable;

public final class OrderRefLine extends PrintLine implements Printable {

    public OrderRefLine(final Receipt2 settings, final String printCodeOffsets, final Order order,
            final PrintJobType notificationType) {
        super(settings, printCodeOffsets, "01", notificationType);
        // Stored in the inherited field after the message is already built; the message does not
        // depend on it.
        this.order = order;
    }

    @Override
    public final Order getOrder() {
        return order;
    }
}
