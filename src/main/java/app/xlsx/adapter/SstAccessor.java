/*
 * Gives index-based access to the si entries of a CTSstImpl through a raw Function taking an
 * Integer index. Selector 0 reads an existing entry, and any other selector inserts a new one
 * there and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;

public final class SstAccessor implements Function {

    public final CTSstImpl target;
    public final int selector;

    public SstAccessor(CTSstImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getSiArray(idx);
            default: return target.insertNewSi(idx);
        }
    }
}
