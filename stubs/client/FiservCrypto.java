// Stand-in for the Fiserv app2app SDK: payloads are an 8-byte header followed by the AES/CTR
// encrypted body; provisioning keys are derived from the header.
package client;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FiservCrypto {

    public final KeyDeriver keyDeriver;

    FiservCrypto(byte[] secret) {
        this.keyDeriver = new KeyDeriver(secret);
    }

    public byte[] decrypt(byte[] payload, byte[] key) {
        return run(Cipher.DECRYPT_MODE, Arrays.copyOfRange(payload, 8, payload.length), Arrays.copyOfRange(payload, 0, 8), key);
    }

    byte[] encrypt(byte[] body, byte[] header, byte[] key) {
        byte[] out = run(Cipher.ENCRYPT_MODE, body, header, key);
        byte[] payload = Arrays.copyOf(header, 8 + out.length);
        System.arraycopy(out, 0, payload, 8, out.length);
        return payload;
    }

    byte[] newHeader() {
        byte[] header = new byte[8];
        new SecureRandom().nextBytes(header);
        return header;
    }

    private static byte[] run(int mode, byte[] data, byte[] header, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(header, 16)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("payload cipher", e);
        }
    }

    public static final class KeyDeriver {

        private final byte[] secret;

        KeyDeriver(byte[] secret) {
            this.secret = secret.clone();
        }

        public byte[] deriveKey(byte[] header) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(secret);
                digest.update(header);
                return Arrays.copyOf(digest.digest(), 16);
            } catch (Exception e) {
                throw new IllegalStateException("key derivation", e);
            }
        }
    }
}
