/*
 * Narrows the replace and nullability methods to return SimpleType. unwrap returns the instance
 * itself, so unwrapping stops at this level.
 */
package app.source.api;

import app.annotations.Annotations;

public abstract class SimpleType extends KotlinType {

	public abstract SimpleType replaceAnnotations(Annotations annotations);

	public abstract SimpleType replaceAttributes(final Bill attributes);

	public abstract SimpleType withNullability(final boolean nullable);

	@Override
	public final SimpleType unwrap() {
		return this;
	}
}
