package keyspec;

/**
 * Key parameters that name their parameter set, digest and encryption OIDs.
 */
public interface KeyParameters {
}
