package model;

/**
 * openChild returns a nested visitor and visitScope a listener; each ends with finish.
 */
public interface TypeVisitor {
    void putValue(symbols.Name name, Object value);

    TypeVisitor openChild(symbols.ClassId classId, symbols.Name name);

    TypeListener visitScope(symbols.Name name);

    void visitParameter(symbols.Name reference, constants.ConstantValue value);

    void visitStore(symbols.Name name, symbols.ClassId classId, symbols.Name entry);

    void finish();
}
