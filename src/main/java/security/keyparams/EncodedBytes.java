/*
 * Raw-encoded key spec whose bytes go straight to the superclass.
 */
package security.keyparams;

import org.bouncycastle.jcajce.spec.RawEncodedKeySpec;

public final class EncodedBytes extends RawEncodedKeySpec {
    public EncodedBytes(byte[] bArr) {
        super(bArr);
    }
}
