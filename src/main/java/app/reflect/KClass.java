package app.reflect;

import androidx.lifecycle.c0_2;

public interface KClass extends KClassifier, KAnnotated, KDeclarationContainer
{
	/**
	 * Accepts only c0_2 values, not an arbitrary Object.
	 */
	boolean isInstance(c0_2 value);
	String getQualifiedName();
	String getSimpleName();
}
