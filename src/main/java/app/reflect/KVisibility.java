package app.reflect;

/**
 * Visibility of a callable, as KCallable.getVisibility reports it.
 */
public enum KVisibility {
	PUBLIC,
	PROTECTED,
	INTERNAL,
	PRIVATE
}
