/*
 * Gives index-based access to the data-validation array of a data-validations container through
 * the untyped Function interface. Code 0 returns the element at the given Integer position.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataValidationsImpl;

public final class DataValidationAccessor implements Function {

    public final CTDataValidationsImpl target;
    // selects which array operation apply performs
    public final int method;

    public DataValidationAccessor(CTDataValidationsImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getDataValidationArray((Integer) v);
        // Any code other than 0 inserts instead. For example, code 1 or -1 with apply(0) inserts a
        // new data validation at the front of the array and returns it.
        default:
            return target.insertNewDataValidation((Integer) v);
        }
    }

}
