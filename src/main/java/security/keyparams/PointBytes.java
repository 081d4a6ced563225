/*
 * X.509-encoded key spec that hands the given bytes to its superclass.
 */
package security.keyparams;

import java.security.spec.X509EncodedKeySpec;

public final class PointBytes extends X509EncodedKeySpec {
    public PointBytes(byte[] bArr) {
        super(bArr);
    }
}
