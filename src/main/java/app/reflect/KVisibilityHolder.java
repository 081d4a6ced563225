/*
 * A KDeclarationContainer subtype that declares no members of its own.
 */
package app.reflect;

public interface KVisibilityHolder extends KDeclarationContainer
{
	
}
