/*
 * Gives index-based access to the items of a CTItemsImpl through a raw Function taking an Integer
 * index. Selector 0 returns the existing item, and any other selector inserts a new item at that
 * index and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTItemsImpl;

public final class ItemsAccessor implements Function {

    public final CTItemsImpl target;
    public final int selector;

    public ItemsAccessor(CTItemsImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getItemArray(idx);
            default: return target.insertNewItem(idx);
        }
    }
}
