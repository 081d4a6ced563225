/*
 * Writes one author entry of a CTAuthorsImpl at an index passed boxed as Integer, through a raw
 * BiConsumer. Selector 0 replaces it with a String, 1 inserts a String there, and any other
 * selector replaces it with a typed STXstring.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STXstring;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;

public final class AuthorsArraySetter implements BiConsumer {

    public final CTAuthorsImpl target;
    public final int selector;

    public AuthorsArraySetter(CTAuthorsImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object i, Object v) {
        // A null index fails with NullPointerException on unboxing, and a non-Integer fails with
        // ClassCastException.
        final int idx = (Integer) i;
        switch(selector) {
            case 0: target.setAuthorArray(idx, (String) v); break;
            case 1: target.insertAuthor(idx, (String) v); break;
            default: target.xsetAuthorArray(idx, (STXstring) v); break;
        }
    }
}
