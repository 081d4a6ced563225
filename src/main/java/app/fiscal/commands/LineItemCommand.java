/*
 * Formats a line-item command for one product with a fixed VAT type, price group and quantity of
 * 1, shortening long product names first.
 */
package app.fiscal.commands;

import app.model.Receipt2;

import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import mapping.DeviceTypeMapper;

import java.util.Locale;

// Sends Line Item command to device
public final class LineItemCommand extends ReceiptBase {
    public final int vatType;
    public String productName;
    public final String reference;
    public final int priceGroup;
    public final double quantity;

    // Constructs a LineItemCommand with specified parameters
    public LineItemCommand(String productName, Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.productName = productName;
        this.priceGroup = 1;
        this.quantity = 1;
        this.vatType = 1;
        this.reference = null;
        // Names over 40 characters keep their first 36 characters plus "...", giving 39. For
        // example, a 50-character name becomes 39 characters.
        if (productName.length() > 40) {
            this.productName = productName.substring(0, 36) + "...";
        }
        this.message = initMessage();
    }

    // Initializes the command message
    @Override
    public final String initMessage() {
        // Locale.ENGLISH keeps the dot as the decimal mark. For example, "Tea" gives
        // trline\tnaTea\tvt1\tpr1\til1.000\t, and since reference is null no rn field is added.
        String initMessage = String.format(Locale.ENGLISH, "trline\tna%s\tvt%d\tpr%d\til%.3f\t", productName, vatType,
                priceGroup, quantity);
        return reference == null ? initMessage :
                DeviceTypeMapper.toBuilder(initMessage).append("rn" + reference + "\t").toString();
    }
}
