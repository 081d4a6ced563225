package app.reflect;

/**
 * A class or type parameter: something a type can be built from.
 */
public interface KClassifier {
}
