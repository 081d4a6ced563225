/*
 * Holds two byte arrays by reference, exactly as passed to the constructor.
 */
package app.grid;

public final class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] firstBytes, byte[] secondBytes) {
        this.first = firstBytes;
        this.second = secondBytes;
    }
}
