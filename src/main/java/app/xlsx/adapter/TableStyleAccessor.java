/*
 * Gives index-based access to the style elements of a CTTableStyleImpl through a raw Function
 * taking an Integer index. Selector 0 returns the existing element, and any other selector inserts
 * a new one at that index and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;

public final class TableStyleAccessor implements Function {

    public final CTTableStyleImpl target;
    public final int selector;

    public TableStyleAccessor(CTTableStyleImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getTableStyleElementArray(idx);
            default: return target.insertNewTableStyleElement(idx);
        }
    }
}
