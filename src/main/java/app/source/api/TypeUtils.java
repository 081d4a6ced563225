package app.source.api;

public final class TypeUtils {
	private TypeUtils() {
	}

	/**
	 * A type is nullable when it, or the type it unwraps to, is marked nullable.
	 */
	public static boolean isNullable(KotlinType type) {
		return type.isMarkedNullable() || type.unwrap().isMarkedNullable();
	}
}
