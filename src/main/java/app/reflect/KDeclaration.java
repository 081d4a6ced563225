/*
 * Combines KDeclarationHolder's getType with the KFunction contract, adding no members of its own.
 */
package app.reflect;

public interface KDeclaration extends KDeclarationHolder, KFunction
{

}
