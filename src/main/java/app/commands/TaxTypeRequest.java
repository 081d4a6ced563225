/*
 * Sends a tax type command, code 53, made of a tab, a one-letter class code and the rate.
 */
package app.commands;

import app.model.Order;
import app.model.Receipt2;
import app.enums.PrintJobType;
import mapping.DeviceTypeMapper;

public final class TaxTypeRequest extends JsonPrinterCommand
{

    public final int taxClass;
    public final double taxRate;

    public TaxTypeRequest(Receipt2 receipt2, Order order, double d, int i)
    {
        super(receipt2, PrintJobType.receipt);
        commandType = "cmdline";
        taxRate = d;
        this.order = order;
        taxClass = i;
        message = initMessage();
    }

    @Override
    public final String initMessage()
    {
        // Build the message: "\tX{rate}" where X depends on taxClass
        StringBuilder sb = new StringBuilder();
        sb.append("\t");

        String prefix;
        // The letter comes from the mapped ordinal of taxClass: 1 gives C, 2 gives D, 3 and 4 both
        // give N, and anything else gives P.
        switch(DeviceTypeMapper.ordinalOf(taxClass)) {
            case 1: prefix = "C"; break;
            case 2: prefix = "D"; break;
            case 3: prefix = "N"; break;
            case 4: prefix = "N"; break;
            default: prefix = "P"; break;
        }

        // The rate uses Java's default double text, so ordinal 2 with rate 8.0 yields a tab
        // followed by "D8.0".
        sb.append(prefix).append(taxRate);
        return JsonPrinterCommand.buildJson(53, sb.toString());
    }
}
