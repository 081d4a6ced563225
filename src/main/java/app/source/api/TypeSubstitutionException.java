/*
 * Checked exception that carries only a message string.
 */
package app.source.api;

public final class TypeSubstitutionException extends Exception {
	public TypeSubstitutionException(final String message) {
		super(message);
	}
}
