/*
 * A KAnnotated subtype that declares no members of its own.
 */
package app.reflect;

public interface KMarker extends KAnnotated
{

}
