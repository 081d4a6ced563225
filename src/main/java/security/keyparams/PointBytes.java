package security.keyparams;

import keydata.EncodedKeyBytes;

/**
 * Encoded key bytes under their own type; adds nothing to EncodedKeyBytes.
 */
public final class PointBytes extends EncodedKeyBytes {
    public PointBytes(byte[] bArr) {
        super(bArr);
    }
}
