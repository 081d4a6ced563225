package security;

import app.crypto.SessionKeyDeriver;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the payloads exchanged with the payment app: an 8-byte header (a provisioning payload
 * carries its key salt there), a random 16-byte IV, then AES/CBC/PKCS5 cipher text.
 */
public final class LogSink {
    public final SessionKeyDeriver keyDeriver = new SessionKeyDeriver();

    public byte[] encrypt(byte[] plaintext, byte[] key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plaintext);
            byte[] payload = new byte[24 + encrypted.length];
            System.arraycopy(iv, 0, payload, 8, 16);
            System.arraycopy(encrypted, 0, payload, 24, encrypted.length);
            return payload;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt payload", e);
        }
    }
}
