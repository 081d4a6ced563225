/*
 * Value type of three big integers, compared field by field, with a hash that combines all three
 * by XOR.
 */
package security.keyparams;

import java.math.BigInteger;

public final class BigIntegerTriple {
    public final BigInteger modulus;
    public final BigInteger base;
    public final BigInteger order;

    public BigIntegerTriple(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3) {
        this.modulus = bigInteger;
        this.base = bigInteger2;
        this.order = bigInteger3;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (obj instanceof BigIntegerTriple) {
            BigIntegerTriple bigIntegerTriple = (BigIntegerTriple) obj;
            BigInteger bigInteger = bigIntegerTriple.order;
            BigInteger bigInteger2 = this.order;
            // A null field on this triple throws NullPointerException here, while a null field on
            // the other triple just yields false.
            if (bigInteger2.equals(bigInteger) && this.modulus.equals(bigIntegerTriple.modulus) && this.base.equals(bigIntegerTriple.base)) {
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }

    @Override
    public final int hashCode() {
        // XOR ignores position, so triples that hold the same values in different fields hash
        // alike without being equal.
        return this.base.hashCode() ^ (this.modulus.hashCode() ^ this.order.hashCode());
    }
}
