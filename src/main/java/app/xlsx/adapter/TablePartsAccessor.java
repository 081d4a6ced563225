/*
 * Gives index-based access to the table parts of a CTTablePartsImpl through a raw Function taking
 * an Integer index. Selector 0 returns the existing part, and any other selector inserts a new
 * part at that index and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;

public final class TablePartsAccessor implements Function {

    public final CTTablePartsImpl target;
    public final int selector;

    public TablePartsAccessor(CTTablePartsImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getTablePartArray(idx);
            default: return target.insertNewTablePart(idx);
        }
    }
}
