/*
 * Plain mutable record of device fields, with no behavior of its own.
 */
package usb.transfer;

public final class PacketHeader {
    public short maxPower;
    public int serial;
    public byte protocol;
    public String manufacturer;
    public String product;
    public short version;
    public short vendorId;
}
