/*
 * Describes a callable declaration. It can be invoked with positional arguments or with a Map, and
 * it reports its name, parameters, return type, type parameters, visibility and modifier flags.
 */
package app.reflect;

import errors.MissingParameterException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public interface KCallable extends KAnnotated
{
	Object call(Object... args);
	Object callBy(Map args) throws MissingParameterException, CloneNotSupportedException, InstantiationException, InvocationTargetException;
	String getName();
	List getParameters();
	KTypeMarker getReturnType();
	List getTypeParameters();
	KVisibility getVisibility();
	boolean isAbstract();
	boolean isFinal();
	boolean isOpen();
	boolean isSuspend();
}
