/*
 * A KAnnotated subtype with no members; KCallable uses it as its return type.
 */
package app.reflect;

public interface KTypeMarker extends KAnnotated
{

}
