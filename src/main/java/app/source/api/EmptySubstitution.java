/*
 * Returns null for every type it is asked to substitute, and describes itself as empty.
 */
package app.source.api;

public final class EmptySubstitution extends TypeSubstitution {

	@Override
	public final TypeProjection substituteType(KotlinType type) {
		return null;
	}

	@Override
	public final String toString() {
		return "Empty TypeSubstitution";
	}
}
