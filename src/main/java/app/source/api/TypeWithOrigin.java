/*
 * Gives access to an underlying KotlinType and to an origin SimpleType.
 */
package app.source.api;

public interface TypeWithOrigin {

	KotlinType getUnderlyingType();
	SimpleType getOrigin();
}
