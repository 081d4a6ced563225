/*
 * Gives index-based access to the RGB colour entries of a CTIndexedColorsImpl through a raw
 * Function taking an Integer index. Selector 0 reads the entry at that index, and any other
 * selector inserts a new one there and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;

public final class IndexedColorsAccessor implements Function {

    public final CTIndexedColorsImpl target;
    public final int selector;

    public IndexedColorsAccessor(CTIndexedColorsImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getRgbColorArray(idx);
            default: return target.insertNewRgbColor(idx);
        }
    }
}
