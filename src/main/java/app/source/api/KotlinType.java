package app.source.api;

/**
 * A type as the resolver sees it: built from a class descriptor, possibly marked nullable.
 */
public abstract class KotlinType {
	public abstract ClassDescriptor getClassDescriptor();

	public abstract boolean isMarkedNullable();

	/**
	 * The type with any wrapper around it removed.
	 */
	public abstract KotlinType unwrap();
}
