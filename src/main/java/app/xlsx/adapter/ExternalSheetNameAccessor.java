/*
 * Provides Integer-indexed reads and inserts on an external sheet-names container, which is also
 * the target of ComplexContentArraySetter code 5. Code 0 reads the existing name.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetNamesImpl;

public final class ExternalSheetNameAccessor implements Function {

    public final CTExternalSheetNamesImpl target;
    // selects which array operation apply performs
    public final int method;

    public ExternalSheetNameAccessor(CTExternalSheetNamesImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getSheetNameArray((Integer) v);
        // Any code other than 0 inserts a new sheet name at that position and returns it.
        default:
            return target.insertNewSheetName((Integer) v);
        }
    }

}
