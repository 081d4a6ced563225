package app.source.api;

/**
 * A type defined by another one it wraps.
 */
public abstract class DelegatedType {
	public abstract boolean isMarkedNullable();
}
