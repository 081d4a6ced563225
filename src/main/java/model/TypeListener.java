/*
 * Callback interface for values, changed constants and appended class-and-name entries, ended by
 * finish.
 */
package model;

public interface TypeListener {
    void onValue(Object value);

    void onChange(constants.ConstantValue changedValue);

    void onAppend(app.names.ClassId classId, app.names.Name element);

    TypeVisitor openChild(app.names.ClassId classId);

    void finish();
}
