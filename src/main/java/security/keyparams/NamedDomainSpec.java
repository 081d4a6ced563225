package security.keyparams;

import curve.Curve;
import curve.CurvePoint;

import java.math.BigInteger;

/**
 * Domain parameters with a name attached; the inherited equality ignores the name.
 */
public final class NamedDomainSpec extends DomainParams {
    public final String name;

    public NamedDomainSpec(String str, Curve curve, CurvePoint point, BigInteger bigInteger, BigInteger bigInteger2, byte[] bArr) {
        super(curve, point, bigInteger, bigInteger2, bArr);
        this.name = str;
    }
}
