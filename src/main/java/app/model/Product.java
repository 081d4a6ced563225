package app.model;

import java.util.Date;

/**
 * Position.isSameAs compares different subsets of these fields depending on kind.
 */
public abstract class Product extends BaseRecord {
    public int kind;
    public int category;
    public int group;

    public String description;
    public String reference;
    public String model;
    public String serialNumber;
    public Date purchasedAt;

    // The USB device's ids, how the device is connected (1 = USB) and its USB id ("vvvv:pppp").
    public int vendorId;
    public int productId;
    public int connectionType;
    public String usbId;
}
