/*
 * Turns the ext array of an extension list into an untyped Function keyed by Integer position.
 * Method 0 reads the existing ext element.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExtensionListImpl;

public final class ExtensionAccessor implements Function {

    public final CTExtensionListImpl target;
    // selects which array operation apply performs
    public final int method;

    public ExtensionAccessor(CTExtensionListImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getExtArray((Integer) v);
        // Any other method value inserts a new ext at the given position and returns it. For
        // example, apply(0) with method 1 inserts it first.
        default:
            return target.insertNewExt((Integer) v);
        }
    }

}
