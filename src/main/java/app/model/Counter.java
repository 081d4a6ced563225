/*
 * Counter record holding a value, a module type and a disabled flag on top of BaseRecord.
 */
package app.model;

public final class Counter extends BaseRecord {
    public int value;
    public int moduleType;
    public boolean disabled;
}
