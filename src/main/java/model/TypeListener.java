package model;

/**
 * Counterpart of TypeVisitor; openChild hands back a TypeVisitor for nested elements.
 */
public interface TypeListener {
    void onValue(Object value);

    void onChange(constants.ConstantValue changedValue);

    void onAppend(symbols.ClassId classId, symbols.Name element);

    TypeVisitor openChild(symbols.ClassId classId);

    void finish();
}
