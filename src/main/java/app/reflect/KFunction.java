/*
 * A KCallable and KAnnotatedElement that adds external, infix, inline and operator flags and
 * redeclares isSuspend.
 */
package app.reflect;

import markers.KAnnotatedElement;

public interface KFunction extends KCallable, KAnnotatedElement
{
	boolean isExternal();

	boolean isInfix();

	boolean isInline();

	boolean isOperator();

	@Override
	boolean isSuspend();
}
