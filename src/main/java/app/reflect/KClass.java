package app.reflect;


public interface KClass extends KClassifier, KAnnotated, KDeclarationContainer
{
	/**
	 * True when value is an instance of this class.
	 */
	boolean isInstance(Object value);
	String getQualifiedName();
	String getSimpleName();
}
