/*
 * Holds a projection kind and a type directly. The one-argument constructor picks kind 1, the
 * invariant kind, and substitute builds a new projection with the same kind and type.
 */
package app.source.api;

import app.annotations.Annotations;

/**
 * A projection of a given kind over a type; kind 1 is the invariant projection.
 */
public final class LazyTypeProjection extends TypeProjection {
	public final int projectionKind;
	public final KotlinType type;

	public LazyTypeProjection(int projectionKind, KotlinType type) {
		this.projectionKind = projectionKind;
		this.type = type;
	}

	public LazyTypeProjection(KotlinType type) {
		this(1, type);
	}

	@Override
	public boolean isStarProjection() {
		// This is never a star projection, so getType returns the stored type.
		return false;
	}

	@Override
	public int getProjectionKind() {
		return projectionKind;
	}

	@Override
	public KotlinType getType() {
		return type;
	}

	@Override
	public TypeProjection substitute(Annotations annotations) {
		return new LazyTypeProjection(projectionKind, type);
	}
}
