/*
 * Domain parameters tagged with a name; the name takes no part in equality or hashing, which keep
 * the inherited curve-and-generator comparison.
 */
package security.keyparams;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public final class NamedDomainSpec extends DomainParams {
    public final String name;

    public NamedDomainSpec(String str, ECCurve curve, ECPoint point, BigInteger bigInteger, BigInteger bigInteger2, byte[] bArr) {
        super(curve, point, bigInteger, bigInteger2, bArr);
        this.name = str;
    }
}
