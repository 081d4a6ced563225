package encoding;

/**
 * Binary content of a protocol field, held as its bytes.
 */
public final class ByteValue {
    public final byte[] bytes;

    public ByteValue(byte[] bytes) {
        this.bytes = bytes;
    }
}
