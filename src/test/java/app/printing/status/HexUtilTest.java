package app.printing.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The receipt hash chain writes signatures and SHA-256 digests with HexUtil and reads them back
 * with toBytes, so both must keep leading zeros and agree on the digits.
 */
public class HexUtilTest {

    @Test
    public void writesTwoLowerCaseDigitsPerByteFromTheOffset() {
        byte[] bytes = {0x7f, 0x00, 0x0a, (byte) 0xff};
        assertEquals("000aff", HexUtil.toHex(1, bytes, 3));
        assertEquals("7f 00 0a ff", HexUtil.toHex(bytes, true));
    }

    @Test
    public void readsBackWhatItWrote() {
        byte[] digest = new byte[32];
        for (int i = 0; i < digest.length; i++) {
            digest[i] = (byte) (i * 37);
        }
        String hex = HexUtil.toHex(0, digest, digest.length);
        assertEquals(64, hex.length());
        assertArrayEquals(digest, HexUtil.toBytes(hex));
    }
}
