/*
 * Works on the external-reference array of the same container class that ComplexContentArraySetter
 * code 1 writes into. The Integer argument is the position in that array, and code 0 reads the
 * existing element.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalReferencesImpl;

public final class ExternalReferenceAccessor implements Function {

    public final CTExternalReferencesImpl target;
    // selects which array operation apply performs
    public final int method;

    public ExternalReferenceAccessor(CTExternalReferencesImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getExternalReferenceArray((Integer) v);
        // Any code other than 0 inserts a new external reference at that position and returns it.
        default:
            return target.insertNewExternalReference((Integer) v);
        }
    }

}
