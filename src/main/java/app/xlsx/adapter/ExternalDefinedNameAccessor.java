/*
 * Reads or inserts defined names in the same external container class that
 * ComplexContentArraySetter code 0 overwrites, keyed by an Integer position. Code 0 reads the
 * existing element.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;

public final class ExternalDefinedNameAccessor implements Function {

    public final CTExternalDefinedNamesImpl target;
    // selects which array operation apply performs
    public final int method;

    public ExternalDefinedNameAccessor(CTExternalDefinedNamesImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getDefinedNameArray((Integer) v);
        // Every nonzero code inserts and returns a new external defined name. For example,
        // apply(2) inserts it at position 2.
        default:
            return target.insertNewDefinedName((Integer) v);
        }
    }

}
