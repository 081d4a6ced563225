/*
 * Gives index-based access to the filter columns of a CTAutoFilterImpl through a raw Function
 * taking an Integer index. Selector 0 returns the existing column at that index, and any other
 * selector inserts a new column there and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAutoFilterImpl;

public final class AutoFilterAccessor implements Function {

    public final CTAutoFilterImpl target;
    public final int selector;

    public AutoFilterAccessor(CTAutoFilterImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getFilterColumnArray(idx);
            default: return target.insertNewFilterColumn(idx);
        }
    }
}
