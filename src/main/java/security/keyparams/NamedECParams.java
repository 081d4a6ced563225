/*
 * Builds a named Java ECParameterSpec either from Bouncy Castle curve data or from ready Java
 * curve objects. The library-curve constructor converts the field through toField, reads
 * coefficients a and b as integers, uses the byte array as the curve seed and converts the
 * generator point. Both constructors narrow the cofactor with intValue.
 */
package security.keyparams;

import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECCurve;

import org.bouncycastle.math.field.FiniteField;
import org.bouncycastle.math.field.PolynomialExtensionField;

import org.bouncycastle.util.Arrays;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util;

public final class NamedECParams extends ECParameterSpec {
    public final String name;

    public NamedECParams(String str, ECCurve curve, org.bouncycastle.math.ec.ECPoint point, BigInteger bigInteger, BigInteger bigInteger2, byte[] bArr) {
        super(new EllipticCurve(toField(curve.getField()), curve.getA().toBigInteger(), curve.getB().toBigInteger(), bArr), EC5Util.convertPoint(point), bigInteger, bigInteger2.intValue());
        this.name = str;
    }

    public NamedECParams(String str, EllipticCurve ellipticCurve, ECPoint eCPoint, BigInteger bigInteger, BigInteger bigInteger2) {
        super(ellipticCurve, eCPoint, bigInteger, bigInteger2.intValue());
        this.name = str;
    }

    // A prime field maps directly; a binary field is built from the degree and the
    // inner exponents of its reduction polynomial, in reverse order.
    private static ECField toField(FiniteField field) {
        if (ECAlgorithms.isFpField(field)) {
            return new ECFieldFp(field.getCharacteristic());
        }
        // For the polynomial z^163+z^7+z^6+z^3+1 the exponents present are [0,3,6,7,163]; the
        // first and last are dropped and the middle ones reversed.
        int[] exponents = ((PolynomialExtensionField) field).getMinimalPolynomial().getExponentsPresent();
        int[] copy = Arrays.clone(exponents);
        int length = copy.length;
        int last = length - 1;
        int middleCount = length - 2;
        // With fewer than two exponents there is no room for both a degree and a constant term, so
        // an IllegalArgumentException reports the last index.
        if (middleCount < 0) {
            StringBuffer buffer = new StringBuffer(1).append(" > ").append(last);
            throw new IllegalArgumentException(buffer.toString());
        }
        int[] middle = new int[middleCount];
        int min = Math.min(copy.length - 1, middleCount);
        int source = 0;
        System.arraycopy(copy, 1, middle, 0, min);
        int[] reversed = new int[middleCount];
        // In the example, middle holds [3,6,7] and the loop fills reversed from its end, giving
        // [7,6,3]. The degree 163 comes from the last exponent, since ECFieldF2m takes the middle
        // terms in descending order.
        while (--middleCount >= 0) {
            reversed[middleCount] = middle[source];
            source++;
        }
        return new ECFieldF2m(exponents[exponents.length - 1], reversed);
    }
}
