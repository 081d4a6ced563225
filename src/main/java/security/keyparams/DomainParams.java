/*
 * Holds elliptic-curve domain parameters: curve, generator, order, cofactor and an optional seed,
 * with the generator normalized on entry. Equality and hashing look only at the curve and the
 * generator, so specs that differ in order, cofactor or seed compare equal.
 */
package security.keyparams;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class DomainParams implements AlgorithmParameterSpec {
    public final ECCurve curve;
    public final ECPoint generator;
    public final byte[] seed;
    public final BigInteger cofactor;
    public final BigInteger order;

    /**
     * The three-argument form fixes the cofactor at 1 and leaves the seed null.
     */
    public DomainParams(ECCurve simpleCurve, ECPoint point, BigInteger bigInteger) {
        this.curve = simpleCurve;
        // Normalizing puts the point in affine form, so equals and hashCode compare one
        // representation.
        this.generator = point.normalize();
        this.order = bigInteger;
        this.cofactor = BigInteger.valueOf(1L);
        this.seed = null;
    }

    public DomainParams(ECCurve curve, ECPoint point, BigInteger bigInteger, BigInteger bigInteger2, byte[] bArr) {
        this.curve = curve;
        this.generator = point.normalize();
        this.order = bigInteger;
        this.cofactor = bigInteger2;
        this.seed = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DomainParams)) {
            return false;
        }
        DomainParams domainParams = (DomainParams) obj;
        ECCurve otherCurve = domainParams.curve;
        return this.curve.equals(otherCurve) && this.generator.equals(domainParams.generator);
    }

    @Override
    public final int hashCode() {
        return this.generator.hashCode() ^ this.curve.hashCode();
    }
}
