/*
 * Derives a 16-byte session key by hashing a fixed 40-byte layout of prefix, input key and seed
 * bytes from SessionSeeds with SHA-256. deriveKey is static and needs no instance, while an
 * instance holds only its own SecureRandom.
 */
package app.crypto;

import seeds.SessionSeeds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public final class SessionKeyDeriver {

    public final static byte[] emptyBytes = "".getBytes();

    public final SecureRandom random;

    public SessionKeyDeriver() {
        this.random = new SecureRandom();
    }

    // Builds a 40-byte buffer (16 prefix bytes, 8 key bytes, 16 seed bytes) and keeps the first 16 bytes of its SHA-256 hash.
    public static byte[] deriveKey(byte[] key) {

        final byte[] buffer = new byte[40];

        System.arraycopy(emptyBytes, 0, buffer, 0, 16);
        // The key must hold at least 8 bytes and only its first 8 are used; a shorter array makes
        // arraycopy throw an IndexOutOfBoundsException.
        System.arraycopy(key, 0, buffer, 16, 8);
        System.arraycopy(SessionSeeds.random, 0, buffer, 24, 16);

        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(buffer);
            return Arrays.copyOfRange(digest.digest(), 0, 16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A missing SHA-256 provider surfaces as an unchecked exception, so callers need no
            // checked handling.
            throw new RuntimeException("SHA-256");
        }
    }
}
