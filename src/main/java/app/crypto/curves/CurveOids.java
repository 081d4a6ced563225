package app.crypto.curves;

import app.crypto.asn1.ObjectIdentifier;

public interface CurveOids {

    /**
     * Dotted-decimal OID for the FRP256v1 curve registered in CurveRegistry.
     */
    ObjectIdentifier frp256v1 = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
