/*
 * Reads or inserts sheet-data entries of an external sheet-data set, keyed by Integer position.
 * This is the array that ComplexContentArraySetter code 4 writes into.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataSetImpl;

public final class ExternalSheetDataAccessor implements Function {

    public final CTExternalSheetDataSetImpl target;
    // selects which array operation apply performs
    public final int method;

    public ExternalSheetDataAccessor(CTExternalSheetDataSetImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getSheetDataArray((Integer) v);
        // Code 0 takes the read branch above. Every other code inserts a new sheet-data element at
        // the given position and returns it.
        default:
            return target.insertNewSheetData((Integer) v);
        }
    }

}
