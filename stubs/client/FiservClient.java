// Stand-in for the Fiserv app-to-app payment SDK (vendor, not on Maven Central). The real client hands
// each request to the Fiserv terminal app, whose encrypted XML replies come back to FiscalActivity.
// No terminal app exists here: provisioning and sales are refused with TERMINAL_UNAVAILABLE. Replies
// are still decrypted (AES-CBC, the IV in front of the payload) and parsed (Simple XML) as the SDK does.
package client;

import android.content.Context;
import android.util.Base64;

import java.io.Reader;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

import parsing.ParseException;
import sale.SaleAmount;

public class FiservClient {
    public static final int OK = 0;
    public static final int TERMINAL_UNAVAILABLE = 1;

    public final KeyStore keyStore;
    public final Crypto crypto;
    public final Parser parser = new Parser();

    public FiservClient(Context context, JSONObject settings) {
        byte[] secret = Base64.decode(settings.optString("key", ""), Base64.DEFAULT);
        this.keyStore = new KeyStore(secret);
        this.crypto = new Crypto(new KeyDeriver(secret));
    }

    /** Asks the terminal app to provision this register. */
    public int provision() {
        return TERMINAL_UNAVAILABLE;
    }

    /** 0 when the terminal is provisioned and ready for sales. */
    public int checkProvisioning() {
        return TERMINAL_UNAVAILABLE;
    }

    /** 0 when the terminal app took the sale; 2 asks for provisioning first. */
    public int startSale(String transactionId, SaleAmount amount) {
        return TERMINAL_UNAVAILABLE;
    }

    public static final class KeyStore {
        private final byte[] secret;

        KeyStore(byte[] secret) {
            this.secret = secret;
        }

        public Key getKey() {
            return new SecretKeySpec(Arrays.copyOf(secret, 16), "AES");
        }
    }

    public static final class KeyDeriver {
        private final byte[] secret;

        KeyDeriver(byte[] secret) {
            this.secret = secret;
        }

        /** The key of a provisioning reply: HMAC-SHA256 of its header under the shared secret. */
        public Key deriveKey(byte[] header) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, "HmacSHA256"));
                return new SecretKeySpec(Arrays.copyOf(mac.doFinal(header), 16), "AES");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Crypto {
        public final KeyDeriver keyDeriver;

        Crypto(KeyDeriver keyDeriver) {
            this.keyDeriver = keyDeriver;
        }

        public byte[] decrypt(byte[] payload, Key key) {
            if (payload.length <= 16) {
                return new byte[0];
            }
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(payload, 0, 16));
                return cipher.doFinal(payload, 16, payload.length - 16);
            } catch (GeneralSecurityException e) {
                return new byte[0];
            }
        }
    }

    public static final class Parser {
        public <T> T read(Class<T> type, Reader reader) throws ParseException {
            try {
                return new Persister().read(type, reader);
            } catch (Exception e) {
                throw new ParseException("Cannot read " + type.getSimpleName(), e);
            }
        }
    }
}
