/*
 * Wraps another substitution and adjusts its answers. When the inner substitution yields a
 * projection whose type is a ProjectionResolver, the projection captured inside it is returned
 * instead, so a captured type at the top of a result does not escape.
 */
package app.source;

import app.source.api.TypeProjection;
import app.source.api.TypeSubstitution;
import app.source.api.KotlinType;

/**
 * Substitutes through another substitution, replacing any captured type in the result by the
 * projection it captured.
 */
public final class TypeApproximation extends TypeSubstitution {
	public final TypeSubstitution substitution;
	public final boolean approximateContravariant;

	public TypeApproximation(TypeSubstitution substitution, boolean approximateContravariant) {
		this.substitution = substitution;
		this.approximateContravariant = approximateContravariant;
	}

	@Override
	public TypeProjection substituteType(KotlinType type) {
		TypeProjection projection = substitution.substituteType(type);
		if (projection != null && projection.getType() instanceof ProjectionResolver) {
			return ((ProjectionResolver) projection.getType()).projection;
		}
		// A null answer, meaning keep the type, and any projection over an ordinary type pass
		// through unchanged.
		return projection;
	}
}
