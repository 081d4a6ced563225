/*
 * A KCallableBase that also exposes a KFunctionRef through getFunctionRef.
 */
package app.reflect;

public interface KPropertyRef extends KCallableBase
{
	KFunctionRef getFunctionRef();
}
