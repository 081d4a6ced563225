package app.fiscal.markers;

/**
 * Marks a fiscal command that sets its own response timeout.
 */
public interface TimeoutAware {
}
