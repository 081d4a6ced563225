package security.keyparams;

import curve.CurvePoint;

public final class ParamsWrapper extends BaseKeySpec {
    public final CurvePoint point;

    public ParamsWrapper(CurvePoint curvePoint, DomainParams domainParams) {
        super(domainParams);
        // Only a point attached to a curve is normalized. A point without a curve is stored as
        // given.
        this.point = curvePoint.curve != null ? curvePoint.normalize() : curvePoint;
    }
}
