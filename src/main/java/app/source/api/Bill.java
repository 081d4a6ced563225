package app.source.api;

/**
 * The attributes a simple type carries besides its annotations.
 */
public interface Bill {
	/**
	 * No attributes at all.
	 */
	Bill EMPTY = new Bill() {
	};
}
