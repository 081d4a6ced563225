/*
 * A KCallableBase that is also Extensible, narrowing getDeclaration to return a KDeclarationExt.
 */
package app.reflect;

import functions.Extensible;

public interface KDeclarationSource
	extends KCallableBase, Extensible
{
	KDeclarationExt getDeclaration();
}
