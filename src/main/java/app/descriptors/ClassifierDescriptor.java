package app.descriptors;

/**
 * The class or type parameter a type is built from.
 */
public interface ClassifierDescriptor {
}
