/*
 * Plain mutable record of four int fields, with no behavior.
 */
package usb.transfer;

public final class TransferStatus {
    public int index;
    public int length;
    public int offset;
    public int status;
}
