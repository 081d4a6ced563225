/*
 * Combines KDeclarationBase and KPropertyRef, narrowing getFunctionRef to return a KFunctionImpl.
 */
package app.reflect;

public interface KPropertyHolder extends KDeclarationBase, KPropertyRef
{
	KFunctionImpl getFunctionRef();
}
