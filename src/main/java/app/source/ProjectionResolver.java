/*
 * Stands in for the type of a captured projection. Class questions go to the projection's type,
 * nullability comes from its own flag, and unwrap stops here by returning this object.
 * TypeApproximation recognises it after a substitution and puts the captured projection back in
 * its place.
 */
package app.source;

import app.source.api.Bill;
import app.source.api.ClassDescriptor;
import app.source.api.KotlinType;
import app.source.api.TypeProjection;

/**
 * A captured type: stands for the type of a projection in a place where only a type fits.
 */
public final class ProjectionResolver extends KotlinType {
	public final TypeProjection projection;
	public final ProjectionHolder constructor;
	public final boolean markedNullable;
	public final Bill attributes;

	public ProjectionResolver(TypeProjection projection, ProjectionHolder constructor, boolean markedNullable, Bill attributes) {
		this.projection = projection;
		this.constructor = constructor;
		this.markedNullable = markedNullable;
		this.attributes = attributes;
	}

	@Override
	public ClassDescriptor getClassDescriptor() {
		return projection.getType().getClassDescriptor();
	}

	@Override
	public boolean isMarkedNullable() {
		return markedNullable;
	}

	@Override
	public KotlinType unwrap() {
		return this;
	}

	@Override
	public String toString() {
		// When markedNullable is set the text gains a trailing "?", so a nullable capture prints
		// as Captured(...)?.
		return "Captured(" + projection + ")" + (markedNullable ? "?" : "");
	}
}
