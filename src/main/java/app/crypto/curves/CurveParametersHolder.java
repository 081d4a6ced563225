package app.crypto.curves;

import org.bouncycastle.asn1.anssi.ANSSINamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ECParametersHolder;

/**
 * Builds the parameters of a registered curve on first use; kind 0 is FRP256v1.
 */
public final class CurveParametersHolder extends X9ECParametersHolder {
	public final int kind;

	public CurveParametersHolder(int kind) {
		this.kind = kind;
	}

	@Override
	protected X9ECParameters createParameters() {
		switch (kind) {
			case 0:
				return ANSSINamedCurves.getByOID(CurveOids.frp256v1);
			default:
				throw new IllegalArgumentException("unknown curve kind " + kind);
		}
	}
}
