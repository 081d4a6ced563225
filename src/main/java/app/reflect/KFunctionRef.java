/*
 * Joins KDeclarationHolder with KFunction without adding members.
 */
package app.reflect;

public interface KFunctionRef extends KDeclarationHolder, KFunction
{

}
