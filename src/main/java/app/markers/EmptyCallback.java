/*
 * A Marker implementation that declares no fields or methods of its own.
 */
package app.markers;

public final class EmptyCallback implements Marker {
}
