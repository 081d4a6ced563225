package app.reflect;

/**
 * Use-site variance of a type argument; the ordinal maps index it.
 */
public enum Variance {
	INVARIANT,
	IN,
	OUT
}
