package app.printing.status;

import org.bouncycastle.util.encoders.Hex;

/**
 * Hex text of bytes: lower-case digits, two a byte (BouncyCastle's Hex), and the printer traffic
 * the commands log.
 */
public final class HexUtil {

    private HexUtil() {
    }

    /** length bytes from offset as hex, e.g. {0x0a, 0xff} gives "0aff". */
    public static String toHex(int offset, byte[] bytes, int length) {
        return Hex.toHexString(bytes, offset, length);
    }

    /** The bytes of a hex text; an odd length or a non-hex character throws. */
    public static byte[] toBytes(String hex) {
        return Hex.decode(hex);
    }

    /** All bytes as hex; with spaced true the bytes are separated by a space. */
    public static String toHex(byte[] bytes, boolean spaced) {
        if (!spaced) {
            return toHex(0, bytes, bytes.length);
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(toHex(i, bytes, 1));
        }
        return sb.toString();
    }
}
