/*
 * Holds one public boolean that callers set and read directly; it starts out false.
 */
package app.source.api;

public final class MutableFlag {

	public boolean enabled;
}
