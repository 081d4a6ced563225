/*
 * Describes a type projection by its star flag, its kind and its type. equals compares all three.
 * toString prints "*" for a star, the bare type for kind 1, and otherwise the variance name
 * followed by the type.
 */
package app.source.api;

import mapping.DeviceTypeMapper;
import app.util.StringHelpers;
import app.annotations.Annotations;

public abstract class TypeProjection {

	public abstract boolean isStarProjection();

	public abstract int getProjectionKind();

	public abstract KotlinType getType();

	public abstract TypeProjection substitute(Annotations annotations);

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TypeProjection)) {
			return false;
		}

		final TypeProjection other = (TypeProjection) obj;
		if (this.isStarProjection() != other.isStarProjection()) {
			return false;
		}
		if (this.getProjectionKind() != other.getProjectionKind()) {
			return false;
		}
		if (!this.getType().equals(other.getType())) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int result = DeviceTypeMapper.hashOf(this.getProjectionKind());
		// For a nullable type the hash is the kind's hash times 31 plus 19, so neither the star
		// flag nor the type's own hash affects it. Otherwise a star adds 17 and a plain projection
		// adds the type's hashCode.
		if (TypeUtils.isNullable(this.getType())) {
			result = result * 31 + 19;
		} else {
			result = result * 31 + (this.isStarProjection() ? 17 : this.getType().hashCode());
		}
		return result;
	}

	@Override
	public final String toString() {
		if (this.isStarProjection()) {
			return "*";
		}
		if (this.getProjectionKind() == 1) {
			return this.getType().toString();
		}
		return StringHelpers.varianceName(this.getProjectionKind()) + " " + this.getType();
	}
}
