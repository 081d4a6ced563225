/*
 * Wraps one line of text as a "cmdline" JSON printer command. Each constructor fixes kind and
 * value. A plain string with a job type chosen by the caller is sent under code 42, a string tied
 * to an order as a receipt job under code 54, and a ReceiptLine as an "other" job under code 70.
 */
package app.commands;

import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.model.ReceiptLine;

import java.io.Serializable;

public final class TextPrintRequest extends JsonPrinterCommand
{

    public final int kind;
    public final Serializable value;

    public TextPrintRequest(Receipt2 receipt2, String s, PrintJobType printjobtype)
    {
        super(receipt2, printjobtype);
        kind = 0;
        commandType = "cmdline";
        value = s;
        // Set last in each constructor, because initMessage reads kind and value.
        message = initMessage();
    }

    public TextPrintRequest(Receipt2 receipt2, ReceiptLine receiptline)
    {
        super(receipt2, PrintJobType.other);
        kind = 2;
        commandType = "cmdline";
        value = receiptline;
        message = initMessage();
    }

    public TextPrintRequest(Receipt2 receipt2, Order order, String s)
    {
        super(receipt2, PrintJobType.receipt);
        kind = 1;
        commandType = "cmdline";
        this.order = order;
        value = s;
        message = initMessage();
    }

    @Override
    public final String initMessage()
    {
        String s;
        switch(kind)
        {
        default:
            // Every kind other than 0 and 1 is read as a ReceiptLine, which only the kind-2
            // constructor supplies; its line number and description are joined with a comma.
            s = ((ReceiptLine)value).lineNumber + "," + ((ReceiptLine)value).getDescriptionText();
            return JsonPrinterCommand.buildJson(70, s);

        case 0: // '\0'
            return JsonPrinterCommand.buildJson(42, (String)value);

        case 1: // '\001'
            return JsonPrinterCommand.buildJson(54, (String)value);
        }
    }
}
