/*
 * Holds key material in public fields and offers static helpers: a CRC-16 checksum, fixed-width
 * base-50 encoding and a fixed character shuffle. The one instance method, aesEncrypt, reads
 * aesKey, so aesKey must be assigned before it is called.
 */
package app.format;

import android.util.Base64;

import java.math.BigInteger;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoHelper {
    /**
     * Read by aesEncrypt. If it is still null, Cipher.init throws, the exception is swallowed and
     * aesEncrypt returns null.
     */
    public SecretKey aesKey;
    public PublicKey publicKey;
    public BigInteger modulus;
    public BigInteger exponent;

    /* CRC-16/CCITT with initial value 0xFFFF */
    public static int crc16(byte[] data) {
        // Each byte is xored into the byte-swapped register, which is then folded with shifts of
        // 4, 12 and 5. An empty array returns 0xFFFF unchanged.
        int crc16 = 0xFFFF;
        for (byte b : data) {
            int swapped = (((crc16 << 8) | (crc16 >>> 8)) & 0xFFFF) ^ (b & 0xFF);
            int shifted = swapped ^ ((swapped & 255) >> 4);
            int mixed = shifted ^ ((shifted << 12) & 0xFFFF);
            crc16 = mixed ^ (((mixed & 255) << 5) & 0xFFFF);
        }
        return crc16 & 0xFFFF;
    }

    public final byte[] aesEncrypt(int ivSeed, String text) {
        byte[] result = null;
        try {
            Cipher instance = Cipher.getInstance("AES/CTR/NoPadding");
            /* IV is built from the given byte and 256 minus it */
            byte ivByte = (byte) ivSeed;
            byte ivOpposite = (byte) (256 - ivSeed);
            // Mode 1 is Cipher.ENCRYPT_MODE. For example, ivSeed 1 gives an IV of four 0x01 bytes,
            // eight 0xFF bytes (256 - 1), then four 0x01 bytes.
            instance.init(1, this.aesKey, new IvParameterSpec(new byte[]{ivByte, ivByte, ivByte, ivByte, ivOpposite, ivOpposite, ivOpposite, ivOpposite, ivOpposite, ivOpposite, ivOpposite, ivOpposite, ivByte, ivByte, ivByte, ivByte}));
            try {
                result = Base64.encode(instance.doFinal(text.getBytes("UTF-8")), 0);
            } catch (Exception e) {
                e.toString();
            }
        } catch (Exception e) {
            e.toString();
        }
        // Holds the Base64 bytes of the ciphertext, or null if getInstance, init or doFinal threw.
        return result;
    }

    /* Writes the value as a fixed number of base-50 digits */
    public static String encodeBase50(int value, int digits) {
        StringBuilder sb = new StringBuilder();
        // For digits above 5 the power is beyond int range, and the cast caps it at
        // Integer.MAX_VALUE. The value must be non-negative, because a negative digit makes charAt
        // throw.
        int limit = (int) Math.pow(50.0d, (double) digits);
        // A value exactly equal to limit is not reduced, so its leading digit is 50 and is written
        // as "?".
        if (value > limit) {
            value %= limit;
        }
        // Example: value 2551 with 2 digits is reduced to 51, which gives digit 1 for place 50 and
        // digit 1 for place 1, so alphabet index 1 is written twice.
        for (int position = digits - 1; position > -1; position--) {
            int placeValue = (int) Math.pow(50.0d, (double) position);
            int digit = value / placeValue;
            value -= placeValue * digit;
            if (digit < 50) {
                sb.append("bcdfghjk#mnpqrstvwxzBCDFGHJKLMNPRSTWXYZV!+23456789".charAt(digit));
            } else {
                sb.append("?");
            }
        }
        return sb.toString();
    }

    /* Moves the last three characters, last one first, to positions 0, 3 and 6 */
    public static String reorganizeChars(String str) {
        // The input needs at least seven characters. For example, "0123456789" becomes
        // "9018237456". In longer input, the characters between index 6 and the last three are
        // dropped.
        char[] tail = str.substring(str.length() - 3, str.length()).toCharArray();
        return "" + tail[2] + str.charAt(0) + str.charAt(1) + tail[1] + str.charAt(2) + str.charAt(3) + tail[0] + str.charAt(4) + str.charAt(5) + str.charAt(6);
    }
}
