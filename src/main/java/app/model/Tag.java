package app.model;

/**
 * Entity carrying a single tag string alongside the inherited id.
 */
public final class Tag extends Entity {
    public String tag;
}
