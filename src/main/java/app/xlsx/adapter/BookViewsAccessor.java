/*
 * Gives index-based access to the workbook views of a CTBookViewsImpl through a raw Function
 * taking an Integer index. Selector 0 reads the view at that index, and any other selector inserts
 * a new view there and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTBookViewsImpl;

public final class BookViewsAccessor implements Function {

    public final CTBookViewsImpl target;
    public final int selector;

    public BookViewsAccessor(CTBookViewsImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getWorkbookViewArray(idx);
            default: return target.insertNewWorkbookView(idx);
        }
    }
}
