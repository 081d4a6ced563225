/*
 * Key spec that pairs a curve point with domain parameters; the point is normalized when it has a
 * curve and kept as given otherwise.
 */
package security.keyparams;

import org.bouncycastle.math.ec.ECPoint;

public final class ParamsWrapper extends BaseKeySpec {
    public final ECPoint point;

    public ParamsWrapper(ECPoint curvePoint, DomainParams domainParams) {
        super(domainParams);
        this.point = curvePoint.getCurve() != null ? curvePoint.normalize() : curvePoint;
    }
}
