package app.source.api;

/**
 * Maps types to the projections that replace them; null means the type is kept.
 */
public abstract class TypeSubstitution {
	public abstract TypeProjection substituteType(KotlinType type);
}
