package functions;

/**
 * A declaration that extension members can be added to.
 */
public interface Extensible {
}
