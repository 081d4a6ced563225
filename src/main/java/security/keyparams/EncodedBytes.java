package security.keyparams;

import keydata.RawKeyBytes;

/**
 * Raw key bytes under their own type; adds nothing to RawKeyBytes.
 */
public final class EncodedBytes extends RawKeyBytes {
    public EncodedBytes(byte[] bArr) {
        super(bArr);
    }
}
