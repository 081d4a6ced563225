package app.reflect;

/**
 * A class or package that holds declarations.
 */
public interface KDeclarationContainer {
}
