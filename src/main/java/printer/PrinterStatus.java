/*
 * Holds one status reply: raw bytes in a 63-byte buffer, the count actually read, and decoded
 * cover, online and paper flags. clone is shallow, so a copy shares the buffer array.
 */
package printer;

public final class PrinterStatus implements Cloneable {
    public byte[] buffer = new byte[63];

    public int length;

    public boolean coverOpen;

    public boolean online;

    public boolean paperEmpty;


    public PrinterStatus() {
    }

    @Override
    public final Object clone() {
        PrinterStatus other = null;

        try {
            other = (PrinterStatus) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return other;
    }
}
