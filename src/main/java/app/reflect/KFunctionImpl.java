/*
 * Joins KFunctionRef with CoroutineBlock without adding members.
 */
package app.reflect;

import functions.CoroutineBlock;

public interface KFunctionImpl
	extends KFunctionRef, CoroutineBlock
{

}
