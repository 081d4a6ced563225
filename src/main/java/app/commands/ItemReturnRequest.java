/*
 * Builds the return command, code 1070, for an order and an amount; the order's payments decide
 * between the bare "C" line and the negative amount.
 */
package app.commands;

import app.enums.PrintJobType;
import app.model.Order;
import app.model.Payment;
import app.model.Receipt2;

import java.util.Iterator;

// Output format: "C" or "G-{amount}"
public final class ItemReturnRequest extends JsonPrinterCommand
{

    public final double amount;

    public ItemReturnRequest(Receipt2 receipt2, Order order, double d)
    {
        super(receipt2, PrintJobType.item_return);
        commandType = "cmdline";
        this.order = order;
        amount = d;
        message = initMessage();
    }

    @Override
    public final String initMessage()
    {
        // The first payment of type 3 decides: code 2 gives "C", anything else "G-" + amount
        int returnCode = 1;
        for(Iterator iterator = order.getPayments().iterator(); iterator.hasNext();)
        {
            Payment payment = (Payment)iterator.next();
            if(payment.paymentType != 3)
                continue;
            if(payment.paymentCode == 2)
                returnCode = 2;
            break;
        }
        String s;
        if(returnCode == 2)
            s = "C";
        else
            s = "G-" + amount;
        return JsonPrinterCommand.buildJson(1070, s);
    }
}
