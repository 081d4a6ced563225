package classfinder;

/**
 * The metadata read from a compiled class.
 */
public interface ClassMetadata {
}
