/*
 * Describes a GOST R 34.10 key parameter set as a BigIntegerTriple plus algorithm and digest
 * identifier strings. The three-string constructor resolves its first argument, either a dotted
 * OID or a registered name, through GOST3410NamedParameters. fromSpec feeds that constructor the
 * OIDs taken from an ASN.1 parameter structure. Equality and hashing cover the triple,
 * algorithmName and digestName, but not name.
 */
package security.keyparams;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.cryptopro.GOST3410NamedParameters;
import org.bouncycastle.asn1.cryptopro.GOST3410ParamSetParameters;
import org.bouncycastle.asn1.cryptopro.GOST3410PublicKeyAlgParameters;

import keyspec.KeyParameters;


import java.security.spec.AlgorithmParameterSpec;

public final class NamedKeyParameterSpec implements AlgorithmParameterSpec, KeyParameters {
    public final BigIntegerTriple params;
    public String name;
    public final String algorithmName;
    public final String digestName;

    /**
     * algorithmName gets the OID string of gostR3411_94_CryptoProParamSet, and name and digestName
     * stay null.
     */
    public NamedKeyParameterSpec(BigIntegerTriple triple) {
        this.params = triple;
        this.algorithmName = CryptoProObjectIdentifiers.gostR3411_94_CryptoProParamSet.getId();
        this.digestName = null;
    }

    public NamedKeyParameterSpec(String str, String str2, String str3) {
        GOST3410ParamSetParameters parameterSet;
        // The argument is tried as an OID first. If ASN1ObjectIdentifier rejects it with
        // IllegalArgumentException, it is looked up as a name.
        try {
            ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(str);
            parameterSet = GOST3410NamedParameters.getByOID(oid);
        } catch (IllegalArgumentException unused) {
            // When the name is found, str is swapped for the dotted OID, so name records the OID
            // rather than the name that was passed in.
            ASN1ObjectIdentifier oid = GOST3410NamedParameters.getOID(str);
            if (oid != null) {
                parameterSet = GOST3410NamedParameters.getByOID(oid);
                str = oid.getId();
            } else {
                parameterSet = null;
            }
        }
        // An unknown OID and an unknown name both end here.
        if (parameterSet == null) {
            throw new IllegalArgumentException("no key parameter set for passed in name/OID.");
        }
        // The parameter set's P, Q and A fill modulus, base and order, in that order.
        this.params = new BigIntegerTriple(parameterSet.getP(), parameterSet.getQ(), parameterSet.getA());
        this.name = str;
        this.algorithmName = str2;
        this.digestName = str3;
    }

    public static NamedKeyParameterSpec fromSpec(GOST3410PublicKeyAlgParameters keyParameters) {
        ASN1ObjectIdentifier digest = keyParameters.getEncryptionParamSet();
        // The digest set OID becomes algorithmName, and the encryption set OID becomes digestName
        // when present; otherwise digestName is null.
        return digest != null ? new NamedKeyParameterSpec(keyParameters.getPublicKeyParamSet().getId(), keyParameters.getDigestParamSet().getId(), digest.getId()) : new NamedKeyParameterSpec(keyParameters.getPublicKeyParamSet().getId(), keyParameters.getDigestParamSet().getId(), null);
    }

    @Override
    public final boolean equals(Object o) {
        boolean equals;
        if (o instanceof NamedKeyParameterSpec) {
            NamedKeyParameterSpec spec = (NamedKeyParameterSpec) o;
            BigIntegerTriple triple = spec.params;
            BigIntegerTriple triple2 = this.params;
            if (triple2.equals(triple) && this.algorithmName.equals(spec.algorithmName)) {
                String digestName = this.digestName;
                String str = spec.digestName;
                // The same reference, including both null, matches; otherwise a non-null
                // digestName decides through equals.
                if (digestName == str || (digestName != null && digestName.equals(str))) {
                    equals = true;
                    return equals;
                }
            }
        }
        equals = false;
        return equals;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.params.hashCode() ^ this.algorithmName.hashCode();
        String str = this.digestName;
        // A null digestName adds 0, which matches the null-tolerant comparison in equals.
        return hashCode ^ (str != null ? str.hashCode() : 0);
    }
}
