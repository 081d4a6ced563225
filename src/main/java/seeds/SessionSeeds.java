package seeds;

import java.security.SecureRandom;

/**
 * Seeds drawn once per process for the session keys derived from them.
 */
public final class SessionSeeds {
    private SessionSeeds() {
    }

    public static final byte[] random = new byte[16];

    static {
        new SecureRandom().nextBytes(random);
    }
}
