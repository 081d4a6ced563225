/*
 * Makes a KDeclaration Extensible without declaring any members of its own.
 */
package app.reflect;

import functions.Extensible;

public interface KDeclarationExt
	extends KDeclaration, Extensible
{

}
