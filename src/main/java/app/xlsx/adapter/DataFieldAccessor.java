/*
 * Exposes the data-field array of a data-fields container as an untyped Function from an Integer
 * position to an element. Code 0 reads the existing element at that position, and any other code
 * inserts a new one there.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataFieldsImpl;

public final class DataFieldAccessor implements Function {

    public final CTDataFieldsImpl target;
    // selects which array operation apply performs
    public final int method;

    public DataFieldAccessor(CTDataFieldsImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getDataFieldArray((Integer) v);
        // An example of the insert path: with code 1, apply(2) inserts a new data field at
        // position 2 and returns it. A null argument fails on unboxing.
        default:
            return target.insertNewDataField((Integer) v);
        }
    }

}
