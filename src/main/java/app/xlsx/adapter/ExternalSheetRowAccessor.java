/*
 * Reads or inserts rows of external sheet data by Integer position, which is the array that
 * ComplexContentArraySetter code 3 overwrites. Code 0 returns the existing row.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataImpl;

public final class ExternalSheetRowAccessor implements Function {

    public final CTExternalSheetDataImpl target;
    // selects which array operation apply performs
    public final int method;

    public ExternalSheetRowAccessor(CTExternalSheetDataImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getRowArray((Integer) v);
        // Any code other than 0 inserts a new external row at that position and returns it.
        default:
            return target.insertNewRow((Integer) v);
        }
    }

}
