package app.source.api;

/**
 * The simple type a delegating type wraps.
 */
public abstract class ContactRole extends SimpleType {
}
