/*
 * Reads or adds entries of a workbook's defined-name array by Integer position through the untyped
 * Function interface. Code 0 fetches the existing element.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDefinedNamesImpl;

public final class DefinedNameAccessor implements Function {

    public final CTDefinedNamesImpl target;
    // selects which array operation apply performs
    public final int method;

    public DefinedNameAccessor(CTDefinedNamesImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getDefinedNameArray((Integer) v);
        // Every nonzero code takes this branch. apply(4) then inserts a new defined name at
        // position 4 and returns it. A null position fails on unboxing.
        default:
            return target.insertNewDefinedName((Integer) v);
        }
    }

}
