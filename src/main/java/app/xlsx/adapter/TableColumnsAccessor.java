/*
 * Gives index-based access to the table columns of a CTTableColumnsImpl through a raw Function
 * taking an Integer index. Selector 0 returns the existing column, and any other selector inserts
 * a new column at that index and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;

public final class TableColumnsAccessor implements Function {

    public final CTTableColumnsImpl target;
    public final int selector;

    public TableColumnsAccessor(CTTableColumnsImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getTableColumnArray(idx);
            default: return target.insertNewTableColumn(idx);
        }
    }
}
