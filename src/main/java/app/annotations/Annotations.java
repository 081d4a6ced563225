package app.annotations;

/**
 * The annotations attached to a type or declaration.
 */
public interface Annotations {
}
