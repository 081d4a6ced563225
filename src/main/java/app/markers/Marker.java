package app.markers;

/**
 * A type that carries meaning by its type alone.
 */
public interface Marker {
}
