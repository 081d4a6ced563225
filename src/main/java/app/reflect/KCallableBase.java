/*
 * Extends KCallable with access to the KDeclaration behind the callable.
 */
package app.reflect;

public interface KCallableBase extends KCallable
{
	KDeclaration getDeclaration();
}
