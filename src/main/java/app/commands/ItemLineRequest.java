/*
 * Turns one order item into a "cmdline" JSON printer command. Variant 0 sends the full name, the
 * price prefix, the unrounded base price and a fixed quantity of 1.0 under code 1049. Every other
 * variant sends a name cut to 40 characters with a rounded unit price and quantity under code 49.
 * On receipts for discounted items, when the printer has option 25, the unit price comes from the
 * total before discount, and a deduction field is added whenever rounding leaves at least a cent
 * to take off.
 */
package app.commands;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;

public final class ItemLineRequest extends JsonPrinterCommand
{

    public final OrderItem item;
    public final int variant;

    public ItemLineRequest(Receipt2 receipt2, Order order, OrderItem orderitem, int i)
    {
        // A variant of 1 makes this a receipt job; any other value, including 0, makes it an item
        // return.
        super(receipt2, i != 1 ? PrintJobType.item_return : PrintJobType.receipt);
        variant = i;
        commandType = "cmdline";
        this.order = order;
        item = orderitem;
        // Built last, because initMessage reads variant and item.
        message = initMessage();
    }

    @Override
    public final String initMessage()
    {
        switch(variant)
        {
        default:
            double price = AppUtils.roundTo2Decimals(item.basePrice);
            String s1;
            if(type == PrintJobType.receipt && item.getDiscountAmount() > 0.0D && printer.hasItem(25))
            {
                double discount = AppUtils.roundTo2Decimals(item.getDiscountAmount());
                double gross = price + discount;
                double quantity = item.getExactQuantity();
                double unitPrice = AppUtils.roundTo2Decimals(gross / quantity);
                // Example: price 9.00, discount 1.00 and quantity 3 give gross 10.00 and unit
                // price 3.33, so the deduction is 9.99 - 10.00 + 1.00 = 0.99.
                double deduction = AppUtils.roundTo2Decimals(unitPrice * quantity) - gross + discount;
                // Compared in whole cents, so a deduction that rounds to zero falls through to the
                // plain unit-price form.
                if((int)Math.round(100D * deduction) > 0)
                {
                    s1 = TextFormat.truncate(item.name, 40) + "\t" + item.pricePrefix + AppUtils.roundTo2Decimals(unitPrice) + "*" + AppUtils.roundTo2Decimals(quantity) + ";-" + AppUtils.roundTo2Decimals(deduction);
                } else
                {
                    double quantity1 = item.getExactQuantity();
                    double unitPrice1 = AppUtils.roundTo2Decimals(gross / quantity1);
                    s1 = TextFormat.truncate(item.name, 40) + "\t" + item.pricePrefix + AppUtils.roundTo2Decimals(unitPrice1) + "*" + AppUtils.roundTo2Decimals(quantity1);
                }
            } else
            {
                double quantity = item.getExactQuantity();
                double unitPrice = AppUtils.roundTo2Decimals(price / quantity);
                s1 = TextFormat.truncate(item.name, 40) + "\t" + item.pricePrefix + AppUtils.roundTo2Decimals(unitPrice) + "*" + AppUtils.roundTo2Decimals(quantity);
            }
            return JsonPrinterCommand.buildJson(49, s1);

        case 0: // '\0'
            String s = item.name + "\t" + item.pricePrefix + item.basePrice + "*1.0";
            return JsonPrinterCommand.buildJson(1049, s);
        }
    }
}
