package markers;

/**
 * A declaration element whose annotations can be read.
 */
public interface KAnnotatedElement {
}
