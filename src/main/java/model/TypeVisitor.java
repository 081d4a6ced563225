/*
 * Visitor interface for named values, parameters and stored entries that can open nested visitors
 * or listeners and is closed by finish.
 */
package model;

public interface TypeVisitor {
    void putValue(app.names.Name name, Object value);

    TypeVisitor openChild(app.names.ClassId classId, app.names.Name name);

    TypeListener visitScope(app.names.Name name);

    void visitParameter(app.names.Name reference, constants.ConstantValue value);

    void visitStore(app.names.Name name, app.names.ClassId classId, app.names.Name entry);

    void finish();
}
