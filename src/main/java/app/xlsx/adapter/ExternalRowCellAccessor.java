/*
 * Reads or adds cells of an external row, which is the array that ComplexContentArraySetter code 2
 * overwrites. Code 0 fetches the cell at the given Integer position.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalRowImpl;

public final class ExternalRowCellAccessor implements Function {

    public final CTExternalRowImpl target;
    // selects which array operation apply performs
    public final int method;

    public ExternalRowCellAccessor(CTExternalRowImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getCellArray((Integer) v);
        // Any nonzero code inserts and returns a new cell at that position. apply(0) makes it the
        // row's first cell.
        default:
            return target.insertNewCell((Integer) v);
        }
    }

}
