/*
 * Adds an integer version and dirty and deleted flags to Entity, for the record classes that
 * extend it.
 */
package app.model;

public abstract class BaseRecord extends Entity {
    public int version;

    public boolean dirty;
    public boolean deleted;
}
